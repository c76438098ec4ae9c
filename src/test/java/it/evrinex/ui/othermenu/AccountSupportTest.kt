package it.evrinex.ui.othermenu

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.settings.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The other menu's web pages inside the app: a help page, and the account page of a logged user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class AccountSupportTest {

    @After
    fun stop() = KotlinApp.stop()

    private fun open(main: MainActivity, name: String) {
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_other_menu
        val menu = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_other_menu)?.takeIf { it.childCount > 0 } }
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_otherMenu_name)?.text == name }.performClick()
    }

    @Test
    fun aHelpEntryShowsItsPageInsideTheApp() {
        val main = KotlinApp.startToMain()
        open(main, "Domande frequenti")
        val page = KotlinApp.waitFor { Destinations.view<WebView>(main, R.id.webView_support) }
        assertEquals("http://localhost:18765/mobile/help/faq.html", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun theAccountAsksForTheLoginThenShowsTheUsersPage() {
        val main = KotlinApp.startToMain()
        open(main, "Il mio account")
        KotlinApp.waitFor { main.supportFragmentManager.findFragmentByTag(LoginRequiredBottomSheetFragment::class.java.simpleName) }
            .let { (it as LoginRequiredBottomSheetFragment).dismissNow() }

        Destinations.login(main)
        open(main, "Il mio account")
        val page = KotlinApp.waitFor { Destinations.view<WebView>(main, R.id.webView_account)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        assertEquals("http://localhost:18765/mobile/account/index.html", shadowOf(page).lastLoadedUrl)
        val headers = shadowOf(page).lastAdditionalHttpHeaders
        assertEquals("dradelix-mobile", headers["domainapikey"])
        assertTrue(headers["x-auth-token"]!!.startsWith("token-101-"))
    }
}
