package it.evrinex.playrai

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.brarira.DeviceDecoders
import com.google.android.exoplayer2.Player
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A video page's actions: share, the related videos and the next episode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppVideoActionsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** The home, and the page of the video its row [row] shows as [title] (past the sign-in prompt), once it shows [description]. */
    private fun openEpisode(row: String = "Serie", title: String = "La squadra", description: String = "La squadra, episodio 4 della prima stagione."): Pair<OnlineHomeActivity, VideoFragmentForSmartphone> {
        val home = OldApp.home()
        DeviceDecoders.install()
        OldApp.click(OldApp.row(home, row), title)
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val page = OldApp.content<VideoFragmentForSmartphone>(home)
        waitFor { OldApp.texts(page.recyclerView).takeIf { description in it } }
        return home to page
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore reads the saved picture back with ImageDecoder
    fun shareOpensThePopupWhoseButtonsShareTheEpisodesLinkAndPicture() {
        // WhatsApp is installed on the phone: the popup shows its button too.
        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(whatsApp)
            addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // A film of the home's "Film" row: its page's share popup, whose buttons a finger taps, hands on its link.
        val (home, page) = openEpisode("Film", "Vento del nord", "Il film completo.")
        OldApp.tap(page.recyclerView.findViewById<View>(R.id.shareBtn))
        val popup = waitFor { home.supportFragmentManager.findFragmentByTag("popup") as DialogFragment? }
        val facebook = waitFor { popup.view?.findViewById<View>(R.id.fb_btn) }
        // Each button shows whole in the window, its label whole on one line.
        for (id in listOf(R.id.fb_btn, R.id.twitter_btn, R.id.whatsup_btn)) {
            val button = popup.view!!.findViewById<TextView>(id)
            val seen = Rect()
            assertTrue(button.isShown && button.getGlobalVisibleRect(seen) && seen.width() == button.width && seen.height() == button.height)
            val label = button.layout
            assertTrue(button.text.toString(), label.lineCount == 1 && label.getEllipsisCount(0) == 0 &&
                label.getLineWidth(0) <= button.width - button.totalPaddingLeft - button.totalPaddingRight)
        }
        OldApp.tap(facebook)
        val chooser = nextStarted(home)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        val link = "http://localhost:18765/playrai/video/vento-del-nord-1.json?wt_mc="
        assertTrue(text, text!!.startsWith(link + "facebook."))
        // WhatsApp's button hands the link to WhatsApp.
        OldApp.tap(popup.view!!.findViewById<View>(R.id.whatsup_btn))
        val send = nextStarted(home)
        assertEquals("com.whatsapp", send.`package`)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link + "whatsapp.vod_vento-del-nord_film-completo"))
        // Twitter: the episode's picture, once the user allows the storage, goes to the share sheet through the app's FileProvider.
        OldApp.tap(popup.view!!.findViewById<View>(R.id.twitter_btn))
        // The system's dialog asks for the storage (once the picture is in); the user allows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", OldApp.play { shadowOf(home).nextStartedActivity }.action)
        val request = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val tweet = nextStarted(home).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" " + link + "twitter.vod_vento-del-nord_film-completo"))
        assertEquals("it.evrinex.fileProvider", tweet.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        OldApp.tap(popup.view!!.findViewById<View>(R.id.close_icon))
        waitFor { (home.supportFragmentManager.findFragmentByTag("popup") == null).takeIf { it } }
        // The page's player, its playlist in, plays (no answer is left to come in after the test).
        OldApp.play { page.playerFragment?.player?.takeIf { it.playbackState == Player.STATE_READY } }
    }

    @Test
    fun theSharePopupTurnedWithTheScreenStillSharesTheEpisodesLink() {
        val (home, page) = openEpisode("Film", "Vento del nord", "Il film completo.")
        OldApp.tap(page.recyclerView.findViewById<View>(R.id.shareBtn))
        waitFor { (home.supportFragmentManager.findFragmentByTag("popup") as DialogFragment?)?.view?.findViewById<View>(R.id.fb_btn) }
        // The screen turns with the popup open: the home and its popup are made again.
        home.recreate()
        val turned = waitFor { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<OnlineHomeActivity>().singleOrNull()?.takeIf { it !== home } }
        val popup = waitFor { turned.supportFragmentManager.findFragmentByTag("popup") as DialogFragment? }
        OldApp.tap(waitFor { popup.view?.findViewById<View>(R.id.fb_btn) })
        val text = nextStarted(turned).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue(text, text!!.startsWith("http://localhost:18765/playrai/video/vento-del-nord-1.json?wt_mc=facebook."))
    }

    @Test
    fun relatedVideosListTheProgramsOtherEpisodesAndTheNextPlaysAtTheEnd() {
        val (home, page) = openEpisode()
        // The related videos: the program's other episodes, this one left out.
        val list = page.recyclerView
        val shown = waitFor {
            // All its rows laid out at once (a screen shows the first few).
            list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 360, 5000)
            OldApp.texts(list).takeIf { "St 2 Ep 1" in it }
        }
        assertTrue(shown.toString(), "St 1 Ep 5" in shown && shown.count { it == "St 1 Ep 4" } == 1)
        // The player's next-episode card names the one after it.
        val player = waitFor { page.playerFragment }
        assertEquals("La squadra", waitFor { player.view!!.findViewById<TextView>(R.id.txt_next_title).text.toString().takeIf { it.isNotEmpty() } })
        // The preroll, then the episode to its end: the next episode's page opens.
        OldApp.play { player.view!!.findViewById<View>(R.id.adv_skip).takeIf { it.isShown } }.performClick()
        OldApp.play { player.player.takeIf { it.playbackState == Player.STATE_READY } }
        player.player.seekTo(9_000)
        val next = OldApp.play { (home.supportFragmentManager.findFragmentById(R.id.container) as? VideoFragmentForSmartphone)?.takeIf { it !== page && it.view != null } }
        waitFor { OldApp.texts(next.recyclerView).takeIf { "La squadra, episodio 5 della prima stagione." in it } }
    }
}
