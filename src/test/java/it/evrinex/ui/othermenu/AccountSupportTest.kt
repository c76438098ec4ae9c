/*
 * Opens two entries of the other menu and checks the URL their `WebView` loaded, as Robolectric's
 * shadow records it, against the local backend on port 18765. The help entry needs no login. The
 * account entry is opened after `Destinations.login`, and its load must also carry the API key
 * header and the user's token header.
 */
package it.evrinex.ui.othermenu

import android.webkit.WebView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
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

    @Test
    fun aHelpEntryShowsItsPageInsideTheApp() {
        // Starts the app on the main screen, which both tests need before they open a menu entry.
        val main = KotlinApp.startToMain()
        Destinations.openOtherMenuEntry(main, "Domande frequenti")
        val page = KotlinApp.waitFor { Destinations.view<WebView>(main, R.id.webView_support) }
        // The help page is served by the local backend, so the URL points to localhost and not to
        // a public site.
        assertEquals("http://localhost:18765/mobile/help/faq.html", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun theAccountAsksForTheLoginThenShowsTheUsersPage() {
        val main = KotlinApp.startToMain()
        // The account entry asks for the login, whose sheet leads to the login page.
        Destinations.login(main)
        Destinations.openOtherMenuEntry(main, "Il mio account")
        // Waiting for a loaded URL, and not just for the view, covers the gap between the account
        // page appearing and its load.
        val page = KotlinApp.waitFor { Destinations.view<WebView>(main, R.id.webView_account)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        assertEquals("http://localhost:18765/mobile/account/index.html", shadowOf(page).lastLoadedUrl)
        val headers = shadowOf(page).lastAdditionalHttpHeaders
        // The account request carries the mobile domain API key as a header.
        assertEquals("dradelix-mobile", headers["domainapikey"])
        // The token is checked only by its prefix, whose "101" matches the user id the other tests
        // use for the logged user.
        assertTrue(headers["x-auth-token"]!!.startsWith("token-101-"))
    }
}
