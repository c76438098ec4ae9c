/*
 * Checks the settings page opened from the other menu: the Wi-Fi download switch is saved to
 * preferences, and a logged user can log out. The first test logs in through Destinations, flips
 * the switch, then confirms the logout and checks that no active profile remains. The second test
 * turns the switch on, opens a program's page, and starts an episode's download. It then follows
 * the dialog's settings button back to the settings page.
 */
package it.evrinex.ui.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.evrinex.R
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.login.domain.LoginRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings page, opened from the other menu (or from a download that needs Wi-Fi): its switches, and the logout of a logged user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class SettingsTest {

    /**
     * Stops the app after each test, so no login or preference carries over.
     */
    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun theSettingsKeepTheWifiChoicesAndALoggedUserLogsOut() {
        val main = KotlinApp.startToMain()
        // Logs in before the page opens, because the logout entry shows only for a logged user.
        Destinations.login(main)
        Destinations.openSettings(main)
        val download = KotlinApp.waitFor { main.findViewById<SwitchCompat>(R.id.switch_settings_downloadWifi) }
        download.performClick()
        // One click is expected to leave the preference true, so it starts false.
        assertTrue(GlobalContext.get().get<SharedPreferencesRepository>().getDownloadOnlyWifi())

        val logout = KotlinApp.waitFor { main.findViewById<TextView>(R.id.txt_settings_logout)?.takeIf { it.visibility == View.VISIBLE } }
        logout.performClick()
        // The confirm button is in a dialog, which Destinations.view finds among the fragments on
        // the main screen.
        KotlinApp.waitFor { Destinations.view<TextView>(main, R.id.btn_redDialog_confirm) }.performClick()
        // The entry hides once the logout finishes.
        KotlinApp.waitFor { logout.takeIf { it.visibility == View.GONE } }
        // runBlocking is needed because getActiveProfile is a suspending call.
        assertNull(runBlocking { GlobalContext.get().get<LoginRepository>().getActiveProfile() })
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun withDownloadsOnWifiOnlyAnEpisodesDownloadOffersTheSettings() {
        val main = KotlinApp.startToMain()
        Destinations.openSettings(main)
        // Turns downloads on Wi-Fi only on, so the download below is held back.
        KotlinApp.waitFor { main.findViewById<SwitchCompat>(R.id.switch_settings_downloadWifi) }.performClick()
        // A program's page (the home's third row's first), off Wi-Fi: an episode's download offers the settings.
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_home
        KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 3 } }
            .getChildAt(2).findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        KotlinApp.waitFor {
            // Picks the first row whose download button is shown.
            main.findViewById<RecyclerView>(R.id.rv_program_card)?.let { page -> (0 until page.childCount).firstNotNullOfOrNull { page.getChildAt(it).findViewById<View>(R.id.download_button)?.takeIf { b -> b.isShown } } }
        }.findViewById<View>(R.id.download_imageview).performClick()
        // The dialog's settings button is found among the fragments on the main screen.
        KotlinApp.waitFor { Destinations.view<View>(main, R.id.btn_downloadWifi_settings) }.performClick()
        // The test passes once navigation is back on the settings page.
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.settingsFragment } }
    }
}
