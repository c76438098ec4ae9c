package it.evrinex.ui.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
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

/** The settings page, opened from the other menu: its switches, and the logout of a logged user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class SettingsTest {

    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun theSettingsKeepTheWifiChoicesAndALoggedUserLogsOut() {
        val main = KotlinApp.startToMain()
        Destinations.login(main)
        Destinations.openSettings(main)
        val download = KotlinApp.waitFor { main.findViewById<SwitchCompat>(R.id.switch_settings_downloadWifi) }
        download.performClick()
        assertTrue(GlobalContext.get().get<SharedPreferencesRepository>().getDownloadOnlyWifi())

        val logout = KotlinApp.waitFor { main.findViewById<TextView>(R.id.txt_settings_logout)?.takeIf { it.visibility == View.VISIBLE } }
        logout.performClick()
        KotlinApp.waitFor { Destinations.view<TextView>(main, R.id.btn_redDialog_confirm) }.performClick()
        KotlinApp.waitFor { logout.takeIf { it.visibility == View.GONE } }
        assertNull(runBlocking { GlobalContext.get().get<LoginRepository>().getActiveProfile() })
    }
}
