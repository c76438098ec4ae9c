package it.evrinex.playrai

import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.PrivacyPolicyActivity
import it.evrinex.playrai.activity.SplashActivity
import it.evrinex.playrai.fragment.HomePageFragment
import it.evrinex.playrai.fragment.TutorialFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The old app's jobs as its Application joins them: the start, the home feed and the drawer menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun startGoesThroughTheChecksToTheHome() {
        val home = OldApp.startToHome()
        // The privacy policy that the backend's configuration names was accepted on the way.
        assertEquals(1, Application.getSharedPreferences().getInt(SplashActivity.PRIVACY_POLICY_VER, 0))
        OldApp.closeTutorial(home)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is HomePageFragment)
    }

    @Test
    fun backOnThePlayServicesNoticeGoesOnWithTheStart() {
        val splash = OldApp.launchSplash()
        val notice = waitFor { splash.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment? }
        // The notice closed with the back key instead of "Continua": the start's checks go on to the privacy policy.
        waitFor { notice.dialog?.takeIf { it.isShowing } }.onBackPressed()
        assertEquals(PrivacyPolicyActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    @Test
    fun homeFeedShowsTheRowsTheBackendServes() {
        val home = OldApp.startToHome()
        OldApp.closeTutorial(home)
        // The cover and the row names come with the home page; the rows' items from their own documents, as they come.
        shown(OldApp.feed(home), "Il viaggio", "Film", "Serie", "Notte in città", "La squadra")
    }

    @Test
    fun drawerMenuListsTheBackendMenuAndOpensItsPages() {
        val home = OldApp.startToHome()
        OldApp.closeTutorial(home)
        val menu = waitFor { home.navigationDrawerFragment.adapter?.menu }
        assertEquals(listOf("Home", "Dirette", "Guida TV", "Film", "Serie", "Ultimi visti", "Preferiti", "Guarda dopo",
            "Offline", "Tutorial", "Privacy Policy", "Accedi / Registrati"), (0 until menu.size()).map { menu.get(it).title })
        val list = home.findViewById<ViewGroup>(R.id.drawer)!!.findViewById<ViewGroup>(android.R.id.list)!!
        val tutorialRow = (0 until list.childCount).map { list.getChildAt(it) }.first { "Tutorial" in OldApp.texts(it) }
        tutorialRow.performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.container) as? TutorialFragmentNew }
    }
}
