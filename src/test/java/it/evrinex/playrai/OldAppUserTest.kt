package it.evrinex.playrai

import android.view.View
import android.widget.EditText
import it.evrinex.R
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.fragment.HomePageFragment
import it.evrinex.playrai.fragment.LoginFragment
import it.evrinex.playrai.fragment.OpsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The old app's sign-in from the drawer, on the accounts the backend holds (data/mobile/users.json). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppUserTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()

        /** The drawer's "Accedi / Registrati" page, its e-mail form filled in and sent. */
        fun login(home: OnlineHomeActivity, email: String, password: String): LoginFragment {
            OldApp.openMenu(home, "Accedi / Registrati")
            val page = OldApp.content<LoginFragment>(home)
            // The layout holds the Kotlin app's login too: its views don't show here.
            assertFalse(page.view!!.findViewById<View>(R.id.btn_login).isShown)
            OldApp.click(page.view!!, "Accedi con e-mail")
            page.view!!.findViewById<EditText>(R.id.login_email).setText(email)
            page.view!!.findViewById<EditText>(R.id.login_passowrod).setText(password)
            OldApp.click(page.view!!, "Accedi")
            return page
        }

        /** A home on which Mario (an active account) has signed in. */
        fun loggedIn(): OnlineHomeActivity {
            val home = OldApp.home()
            login(home, "mario.rossi@example.it", "Password1")
            waitFor { Application.getUserController().isLoggedIn.takeIf { it } }
            OldApp.content<HomePageFragment>(home)
            return home
        }
    }

    @Test
    fun loginThenLogoutFromTheDrawer() {
        val home = loggedIn()
        assertEquals("Mario", Application.getUserController().userInformation!!.firstName)
        OldApp.openMenu(home, "Esci")
        assertFalse(Application.getUserController().isLoggedIn)
        waitFor { OldApp.texts(home.findViewById<View>(R.id.drawer)!!).takeIf { "Accedi / Registrati" in it } }
    }

    @Test
    fun signedInUserStaysSignedInWhenTheAppStartsAgain() {
        loggedIn()
        // Started again from the launcher: the home checks the stored user (sso/privacy) and keeps him.
        val again = OldApp.restart()
        OldApp.feed(again)
        waitFor { OldApp.texts(OldApp.openDrawer(again)).takeIf { "Ciao Mario" in it } }
        assertTrue(Application.getUserController().isLoggedIn)
    }

    @Test
    fun wrongPasswordShowsTheWrongLoginPage() {
        val home = OldApp.home()
        login(home, "mario.rossi@example.it", "Sbagliata1")
        // The page comes a moment later (the app posts it after 100 ms).
        val ops = OldApp.play { (home.supportFragmentManager.findFragmentById(R.id.container) as? OpsFragment)?.takeIf { it.view != null } }
        assertTrue(home.getString(R.string.ops_wrong_login) in OldApp.texts(ops.view!!))
        assertFalse(Application.getUserController().isLoggedIn)
    }
}
