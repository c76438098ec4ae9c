package it.evrinex.playrai

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import backend.PlayraiBackend
import com.brarira.DeviceDecoders
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.media.model.VideoFull
import it.evrinex.playrai.activity.HomeActivityForTv
import it.evrinex.playrai.fragment.DescriptionFragmentForTv
import it.evrinex.playrai.fragment.GuideTvFragmentForTv
import it.evrinex.playrai.fragment.HomeFragmentForTv
import it.evrinex.playrai.fragment.LiveFragmentForTv
import it.evrinex.playrai.fragment.PolicyFragmentForTV
import it.evrinex.playrai.fragment.ThemesFragmentForTv
import it.evrinex.playrai.fragment.TvShowFragmentForTv
import it.evrinex.playrai.fragment.VideoFragmentForTv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import android.support.v4.app.Fragment
import android.support.v17.leanback.widget.BaseGridView
import android.support.v17.leanback.widget.HorizontalGridView
import android.support.v17.leanback.widget.VerticalGridView

/** The old app on a TV: the start opens the TV home, whose rows open the leanback screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television")
class OldAppTvTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** The start on a TV: Splash reads the configuration and the country, then opens the TV home. */
    private fun home(): HomeActivityForTv {
        val splash = OldApp.launchSplash()
        return Robolectric.buildActivity(HomeActivityForTv::class.java, nextStarted(splash)).setup().get()
    }

    private inline fun <reified T : Fragment> content(home: HomeActivityForTv): T = waitFor {
        ShadowLooper.idleMainLooper()
        (home.supportFragmentManager.findFragmentById(R.id.container) as? T)?.takeIf { it.view != null }
    }

    private fun rows(home: HomeActivityForTv): View {
        val fragment = content<HomeFragmentForTv>(home)
        shown(fragment.view!!, "Il viaggio")
        return fragment.view!!
    }

    /** The row of the home titled [header] (the smallest view whose texts start with it), once its items are in and shown. */
    private fun row(root: View, header: String): View = waitFor {
        var found: View? = null
        fun visit(view: View) {
            val texts = OldApp.texts(view)
            if (texts.size > 1 && texts.first() == header) found = view
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
        }
        visit(root)
        // Down the home, as the remote's arrow moves it, until the row shows.
        found ?: null.also { (OldApp.find(root) { it is VerticalGridView && it.height > 0 } as VerticalGridView).scrollBy(0, 100) }
    }

    /** Clicks [text] under [root], the rows moved along as the remote's arrows move them until it shows. */
    private fun click(root: View, text: String) {
        var step = 0
        waitFor {
            OldApp.find(root) { it is TextView && it.isShown && it.text.toString() == text } ?: null.also {
                val grids = mutableListOf<View>()
                OldApp.find(root) { if (it is BaseGridView) grids += it; false }
                // Along the rows, and now and then down the home.
                grids.filterIsInstance<HorizontalGridView>().forEach { it.scrollBy(it.width / 2, 0) }
                if (++step % 8 == 0) grids.filterIsInstance<VerticalGridView>().forEach { it.scrollBy(0, it.height / 2) }
            }
        }
        OldApp.click(root, text)
    }

    @Test
    fun startOpensTheTvHomeWithTheMenuAndTheRows() {
        assertTrue(Application.isTv() && !Application.isTablet() && !Application.isSmartphone())
        // No Play services notice nor privacy page on TVs: the configuration and the country, then the TV home.
        val splash = OldApp.launchSplash()
        val next = nextStarted(splash)
        assertEquals(HomeActivityForTv::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val home = Robolectric.buildActivity(HomeActivityForTv::class.java, next).setup().get()
        val root = rows(home)
        shown(root, "Dirette", "Guida TV", "Film", "Il viaggio", "Serie")
        // A card is 16:9 and shows its title (nothing drawn over it but the focused card's frame); the rows' headers
        // are light on the dark screen.
        val title = OldApp.find(root) { it.id == android.R.id.text1 && (it as TextView).text.toString() == "Il viaggio" } as TextView
        val card = title.parent.parent as FrameLayout
        assertTrue("${card.width}x${card.height}", card.width > card.height && title.height > 0 && title.bottom <= card.height)
        assertNull(card.foreground.current)
        val header = OldApp.find(root) { it is TextView && it.text.toString() == "In evidenza" } as TextView
        assertTrue(Color.luminance(header.currentTextColor) > 0.5f)
    }

    @Test
    fun programOpensItsPageWithItsDirector() {
        val home = home()
        click(rows(home), "Cucina di casa")
        val page = content<TvShowFragmentForTv>(home)
        shown(page.view!!, "Ricette di famiglia cucinate in diretta con il pubblico.", "Stagioni", "St 1 Ep 1")
        assertEquals("Regia Anna Ricci", waitFor { page.view!!.findViewById<TextView>(R.id.direction).takeIf { it.isShown } }.text.toString())
    }

    @Test
    fun videoPlaysWithItsOverlay() {
        val home = home()
        DeviceDecoders.install()
        OldApp.click(row(rows(home), "Serie"), "La squadra")
        val page = content<VideoFragmentForTv>(home)
        val player = waitFor { page.playerFragment }
        // The player plays the preroll (the overlay shows its label and its skip button), then the episode.
        val overlay = waitFor { page.playbackOverlayFragment?.view }
        val skip = OldApp.play { overlay.findViewById<View>(R.id.adv_skip).takeIf { it.isShown } }
        assertTrue(overlay.findViewById<View>(R.id.adv_label).isShown)
        // Its skip button goes on to the episode and tells the ad server.
        skip.performClick()
        OldApp.play { player.playlistManager.current as? VideoFull }
        waitFor { PlayraiBackend.adHits.firstOrNull { it["event"] == "skip" } }
        // Its information button opens the episode's description.
        var info: View = waitFor { OldApp.find(overlay) { it.contentDescription == "Shuffle" } }
        while (!info.hasOnClickListeners()) info = info.parent as View
        info.performClick()
        val description = waitFor { home.supportFragmentManager.findFragmentByTag(DescriptionFragmentForTv::class.java.name)?.view }
        shown(description, "La squadra, episodio 4 della prima stagione.")
    }

    @Test
    fun guideShowsTheChannelsDay() {
        val home = home()
        OldApp.click(rows(home), "Guida TV")
        val guide = content<GuideTvFragmentForTv>(home)
        shown(guide.view!!, "Telegiornale")
    }

    @Test
    fun liveShowsTheChannels() {
        val home = home()
        OldApp.click(rows(home), "Dirette")
        val live = content<LiveFragmentForTv>(home)
        // Each channel's card: what is on now, then what is next.
        shown(live.view!!, "Telegiornale", "A seguire")
    }

    @Test
    fun typologyShowsItsGenresRows() {
        val home = home()
        OldApp.click(rows(home), "Film")
        // The menu item's typology: a row for each genre with its programs; its "Tutti" tile is left out.
        val page = content<ThemesFragmentForTv>(home)
        val texts = shown(page.view!!, "Film", "Notte in città", "Vento del nord")
        assertFalse(texts.toString(), "Tutti" in texts)
    }

    @Test
    fun policyShowsThePage() {
        val home = home()
        click(rows(home), "Privacy Policy")
        // The policy's page that the configuration names, not yet accepted on this TV.
        val page = content<PolicyFragmentForTV>(home).view as WebView
        assertEquals("http://localhost:18765/playrai/privacy.html", shadowOf(page).lastLoadedUrl)
    }
}
