package it.evrinex.playrai

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.Player
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.activity.PrivacyPolicyActivity
import it.evrinex.playrai.activity.SplashActivity
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** What reaches the old app from outside: a push message, a link to one of its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppPushAndLinkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** Starts the manifest's service for [intent] (as the system would, by its action) with it. */
    private fun startService(intent: Intent): ServiceController<out Service> {
        val app = RuntimeEnvironment.getApplication()
        val found = app.packageManager.queryIntentServices(intent.setPackage(app.packageName), 0).single()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(found.serviceInfo.name) as Class<out Service>
        return Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    @Test
    fun pushMessageIsShownAsANotification() {
        OldApp.startToHome()
        startService(Intent("com.google.firebase.INSTANCE_ID_EVENT"))
        startService(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "dradelix")
            .putExtra("gcm.notification.title", "La squadra").putExtra("gcm.notification.body", "Il nuovo episodio è online"))
        val app = RuntimeEnvironment.getApplication()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1)
        assertEquals("La squadra", shadowOf(shown).contentTitle.toString())
        assertEquals("Il nuovo episodio è online", shadowOf(shown).contentText.toString())
    }

    /** Starts the app from [link], as the manifest hands it to the start, through the start's checks to the home. */
    private fun startFrom(link: Uri): OnlineHomeActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = OldApp.VERSION
        val intent = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        // The manifest hands the link to the start.
        assertEquals(SplashActivity::class.java.name, app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(intent).setClass(app, SplashActivity::class.java)).setup().get()
        // The start's checks, as from the launcher; then the home opens the link's page.
        OldApp.clickInDialog(splash, "dialog", R.id.button_abort)
        val privacyIntent = nextStarted(splash)
        val privacy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacyIntent).setup().get()
        privacy.findViewById<View>(R.id.radio_btn)!!.performClick()
        privacy.findViewById<View>(R.id.continue_btn)!!.performClick()
        shadowOf(splash).receiveResult(privacyIntent, shadowOf(privacy).resultCode, shadowOf(privacy).resultIntent)
        val home = Robolectric.buildActivity(OnlineHomeActivity::class.java, nextStarted(splash)).setup().get()
        OldApp.closeTutorial(home)
        return home
    }

    @Test
    fun linkToAProgramOpensItsPageAfterTheStart() {
        val home = startFrom(Uri.parse("dradelix://programmi?path=http://localhost:18765/playrai/programmi/la-squadra.json"))
        waitFor { OldApp.texts(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView).takeIf { "Paolo Riva" in it } }
    }

    /**
     * The web site's pages of a program, of its episodes (the program's page) and of a video: the app asks for their
     * documents at their addresses ("?json").
     */
    @Test
    fun webSiteLinksOpenTheProgramAndTheVideoPages() {
        val home = startFrom(Uri.parse("https://www.dradelix.it/programmi/la-squadra"))
        waitFor { OldApp.texts(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView).takeIf { "Paolo Riva" in it } }
        val episodes = startFrom(Uri.parse("https://www.dradelix.it/programmi/il-viaggio/episodi/stagione-1"))
        waitFor { OldApp.texts(OldApp.content<TvShowFragmentForSmartphone>(episodes).recyclerView).takeIf { "Luca Neri" in it } }
        val again = startFrom(Uri.parse("https://www.dradelix.it/video/la-squadra-5"))
        OldApp.content<OpenProtectedContentFragment>(again).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val page = OldApp.content<VideoFragmentForSmartphone>(again)
        waitFor { OldApp.texts(page.recyclerView).takeIf { "La squadra, episodio 5 della prima stagione." in it } }
        // The page's player, its playlist in, plays (no answer is left to come in after the test).
        OldApp.play { page.playerFragment?.player?.takeIf { it.playbackState == Player.STATE_READY } }
    }
}
