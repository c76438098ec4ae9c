/*
 * Checks where the old app's help leads, against the backend started once for the class. The
 * drawer's privacy row loads the configured page inside the home. The login page's assistance link
 * lists topics, and the FAQ topic starts a web-view activity carrying its address as an extra. The
 * trial answer that the home stores lets a series open with a continue button and no login.
 */
package it.evrinex.playrai

import android.view.View
import android.webkit.WebView
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.AssistanceWebViewActivity
import it.evrinex.playrai.connectivity.TrialExpirationListener
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.AssistanceFragmentForSmartphone
import it.evrinex.playrai.fragment.AssistanceWebViewFragment
import it.evrinex.playrai.fragment.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The old app's privacy and assistance pages, and the trial that the backend answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppHelpTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun privacyPolicyFromTheDrawerShowsThePolicyTheConfigurationNames() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Privacy Policy")
        val page = OldApp.content<AssistanceWebViewFragment>(home).view!!
        // lastLoadedUrl is the shadow's record of the web view's last loaded address. The page
        // shows in the home's own container, with no new activity started.
        assertEquals("http://localhost:18765/playrai/privacy.html", shadowOf(page.findViewById<WebView>(R.id.assistance_webview)).lastLoadedUrl)
    }

    @Test
    fun assistanceFromTheLoginPageListsTheTopicsAndOpensOne() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Accedi / Registrati")
        OldApp.click(OldApp.content<LoginFragment>(home).view!!, "Assistenza")
        val topics = OldApp.content<AssistanceFragmentForSmartphone>(home).view!!
        OldApp.click(topics, "Domande frequenti")
        // Unlike the privacy page, this topic starts an activity. Its intent is checked without
        // building that activity.
        val page = nextStarted(home)
        assertEquals(AssistanceWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://localhost:18765/playrai/faq.html", page.getStringExtra("assistance_url"))
    }

    @Test
    fun theTrialIsTheBackendsAnswerAndOffersTheContentWithoutALogin() {
        val home = OldApp.home()
        // The answer (not expired) is the backend's: only an answer is stored, an error is not.
        waitFor { Application.getSharedPreferences().takeIf { it.contains(TrialExpirationListener.TRIAL_KEY) } }
        // The default true could not pass, so the stored value must be false: a trial that is not
        // expired.
        assertFalse(Application.getSharedPreferences().getBoolean(TrialExpirationListener.TRIAL_KEY, true))
        OldApp.click(OldApp.row(home, "Serie"), "La squadra")
        val prompt = OldApp.content<OpenProtectedContentFragment>(home).view!!
        // With the trial running, the prompt offers to continue instead of asking for a login.
        assertTrue(prompt.findViewById<View>(R.id.btncontinue).isShown)
    }
}
