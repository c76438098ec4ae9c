/*
 * Opens MainActivity from web links through Destinations.fromLink and checks the app-link page
 * each one shows. It checks the texts the page fills in, the PlayerActivity intent its image
 * starts and the program page its info button navigates to. It also checks the download request
 * its download button hands the service and the text its share sheet hands other apps. Each test
 * waits for the page's title view before reading, since the page fills in from the local backend.
 * The class runs on a landscape tablet, the phone test asks for portrait through its own Config,
 * and every test stops the app afterwards.
 */
package it.evrinex.ui.applink

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.dialog.ShareSocialSheetFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.player.PlayerActivity
import it.evrinex.ui.settings.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app-link pages of a video (its info opens its program) and of a channel, on a tablet in landscape (where their image plays), and a video's on a phone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class, qualifiers = "sw600dp-land")
class AppLinkTest {

    @After
    fun stop() = KotlinApp.stop()

    /**
     * The texts of the given views, in the order of their ids; a missing view fails the test.
     */
    private fun texts(main: MainActivity, vararg ids: Int) = ids.map { Destinations.view<TextView>(main, it)!!.text.toString() }

    @Test
    fun aVideoLinkShowsTheVideoAndItsImagePlaysIt() {
        // The link names a video on the web host; the player and program checks below show it
        // resolves to JSON on the local backend.
        val main = Destinations.fromLink("https://www.tvportal.example/video/commissario-s1e1.html")
        KotlinApp.waitFor { Destinations.view<TextView>(main, R.id.txt_vod_app_link_title) }
        assertEquals(
            listOf("Il commissario del porto", "Il commissario del porto - La nebbia", "La nebbia", "St 1 Ep 1"),
            texts(main, R.id.txt_vod_app_link_label, R.id.txt_vod_app_link_title, R.id.txt_vod_app_link_subtitle, R.id.details_textview)
        )
        Destinations.view<View>(main, R.id.img_episodeItem)!!.performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The player gets the video's JSON path on the local backend, not the web link the page
        // came from.
        assertEquals("http://localhost:18765/mobile/video/commissario-s1e1.json", player.getStringExtra("vodPathId"))
        // Its info opens its program's page.
        Destinations.view<View>(main, R.id.btn_vod_app_link_info)!!.performClick()
        // The info button navigates inside MainActivity: the program card's pathId argument names
        // the program's JSON.
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals("http://localhost:18765/mobile/programmi/ilcommissario.json", main.navController.currentBackStackEntry?.arguments?.getString("pathId"))
        assertEquals("Il commissario del porto", KotlinApp.waitFor { main.findViewById<TextView>(R.id.txt_programcard_title) }.text.toString())
    }

    /** What the share sheet's "more" hands to the other apps. */
    private fun sharedText(main: MainActivity): String? {
        // The more item starts a chooser; the shared text is in the intent it wraps, and the
        // result is null if there is none.
        KotlinApp.waitFor { Destinations.view<View>(main, R.id.item_more) }.performClick()
        return KotlinApp.nextStarted(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    @Config(qualifiers = "port")
    fun onAPhoneAVideoLinkShowsItsDescriptionDownloadsItAndSharesItsLink() {
        val main = Destinations.fromLink("https://www.tvportal.example/video/ilcommissario-ep1.html")
        KotlinApp.waitFor { Destinations.view<TextView>(main, R.id.txt_vod_app_link_title) }
        assertEquals("Il commissario arriva in città.", texts(main, R.id.txt_vod_app_link_desc1).single())
        // Its download button, confirmed on the sheet, hands the episode to the download service.
        Destinations.view<View>(main, R.id.download_imageview)!!.performClick()
        KotlinApp.waitFor { Destinations.view<View>(main, R.id.ok) }.performClick()
        // The confirmed download reaches the download service as a started service intent, read
        // from the shadow application.
        val download = KotlinApp.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        // The request is keyed by the episode's unique name.
        assertEquals("ContentItem-ep1", download.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)?.id)
        Destinations.view<View>(main, R.id.btn_vod_app_link_share)!!.performClick()
        // The shared link is on the public site, not on the host of the link the page was opened
        // from.
        assertEquals("https://www.dradelix.it/video/ilcommissario-ep1.html", sharedText(main))
    }

    @Test
    fun aChannelLinkShowsTheChannelSharesItAndItsImagePlaysItLive() {
        val main = Destinations.fromLink("https://www.tvportal.example/dirette/dradelix1")
        KotlinApp.waitFor { Destinations.view<TextView>(main, R.id.txt_live_app_link_title) }
        assertEquals(
            listOf("In diretta su DradeLix 1", "DradeLix 1", "La diretta di DradeLix 1."),
            texts(main, R.id.txt_live_app_link_label, R.id.txt_live_app_link_title, R.id.txt_live_app_link_desc1)
        )
        Destinations.view<View>(main, R.id.btn_live_app_link_share)!!.performClick()
        // The sheet's view must exist before its title and its more item can be read.
        KotlinApp.waitFor { main.supportFragmentManager.fragments.firstOrNull { it is ShareSocialSheetFragment }?.view }
        assertEquals("DradeLix 1", texts(main, R.id.txt_title_share).single())
        assertEquals("https://www.dradelix.it/dirette/dradelix1", sharedText(main))

        Destinations.view<View>(main, R.id.img_episodeItem)!!.performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The channel's name is read from the intent's extras either way.
        assertEquals("DradeLix 1", player.getStringExtra("liveChannelName") ?: player.extras?.getString("liveChannelName"))
    }
}
