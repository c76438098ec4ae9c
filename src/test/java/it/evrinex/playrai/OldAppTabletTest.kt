package it.evrinex.playrai

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.brarira.DeviceDecoders
import it.evrinex.R
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.media.model.VideoFull
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.GridSchedulerFragment
import it.evrinex.playrai.fragment.LiveFragment
import it.evrinex.playrai.fragment.LiveVideoFragmentForTablet
import it.evrinex.playrai.fragment.LiveWithSchedulerFragment
import it.evrinex.playrai.fragment.SchedulePopUpFragment
import it.evrinex.playrai.fragment.TvShowFragmentForTablet
import it.evrinex.playrai.fragment.TvShowOtherFragment
import it.evrinex.playrai.fragment.VodVideoFragmentForTablet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The old app on a tablet: the pages the home and the drawer open take their tablet forms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "sw720dp-w1280dp-h720dp-land")
class OldAppTabletTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun startOnATabletOpensTheHomeAndItsMenuTakesTheTabletPages() {
        assertTrue(Application.isTablet() && !Application.isTv() && !Application.isSmartphone())
        val home = OldApp.home()
        val menu = waitFor { home.navigationDrawerFragment.adapter?.menu }
        val pages = (0 until menu.size()).associate { menu.get(it).title to menu.get(it).fragmentClass }
        // The guide has a tablet page; the live channels have none, so the phone's page (its tablet form) opens.
        assertEquals(LiveWithSchedulerFragment::class.java, pages["Guida TV"])
        assertEquals(LiveFragment::class.java, pages["Dirette"])
    }

    @Test
    fun programPageShowsItsInfoThenASeason() {
        val home = OldApp.home()
        OldApp.click(OldApp.feed(home), "Il viaggio")
        val page = OldApp.content<TvShowFragmentForTablet>(home)
        // Its blocks ("Info" first, shown at once, then the seasons' group) beside the program's info.
        shown(page.view!!, "Info", "Stagioni", "Un viaggio a piedi dalle Alpi al mare, tappa dopo tappa, con chi vive lungo la strada.")
        val blocks = page.view!!.findViewById<ExpandableListView>(R.id.expandableLV)
        val group = (0 until blocks.childCount).first { "Stagioni" in OldApp.texts(blocks.getChildAt(it)) }
        blocks.performItemClick(blocks.getChildAt(group), group, blocks.getItemIdAtPosition(group))
        val season = waitFor { page.childFragmentManager.findFragmentById(R.id.content) as? TvShowOtherFragment }
        shown(season.view!!, "St 1 Ep 1")
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.infoTvShow).visibility)
    }

    @Test
    fun videoPagePlaysTheEpisode() {
        val home = OldApp.home()
        DeviceDecoders.install()
        OldApp.click(OldApp.row(home, "Serie"), "La squadra")
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val page = OldApp.content<VodVideoFragmentForTablet>(home)
        // Its share buttons, named, Facebook once (the SDK's own button, which it drives, stays hidden).
        shown(page.view!!, "La squadra, episodio 4 della prima stagione.", "Facebook", "Twitter")
        val buttons = page.view!!.findViewById<View>(R.id.facebook_btn).parent as ViewGroup
        assertEquals(listOf("Facebook", "Twitter"), (0 until buttons.childCount).map { buttons.getChildAt(it) }.filter { it.isShown }.flatMap(OldApp::texts))
        val player = waitFor { page.playerFragment }
        OldApp.play { player.view!!.findViewById<View>(R.id.adv_skip).takeIf { it.isShown } }.performClick()
        OldApp.play { player.playlistManager.current.takeIf { it is VideoFull } }
    }

    @Test
    fun liveChannelsPlayTheChannel() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Dirette")
        val list = OldApp.content<LiveFragment>(home).recyclerView
        shown(list, "Telegiornale", "A seguire")
        DeviceDecoders.install()
        // A channel's column (not its nested rows) opens the channel.
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Telegiornale" in OldApp.texts(it) }.performClick()
        val page = OldApp.content<LiveVideoFragmentForTablet>(home)
        val player = waitFor { page.playerFragment }
        OldApp.play { (player.playlistManager?.current as? VideoFull) }
    }

    @Test
    fun guideShowsTheChannelsDayAndAProgrammesInfo() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Guida TV")
        val guide = OldApp.content<LiveWithSchedulerFragment>(home)
        // The news channel's column lists its day; a programme (not the one on air) opens its card.
        val schedulers = guide.view!!.findViewById<View>(R.id.content)
        shown(schedulers, "Telegiornale")
        val programme = waitFor { OldApp.find(schedulers) { it.id == android.R.id.background && it.isShown } }
        val title = (programme.findViewById<TextView>(android.R.id.text1)).text.toString()
        programme.performClick()
        val card = waitFor { guide.childFragmentManager.fragments.filterIsInstance<SchedulePopUpFragment>().firstOrNull()?.takeIf { it.view != null } }
        shown(card.view!!, title)
        // The switch shows the channels' day as a grid.
        guide.view!!.findViewById<View>(R.id.view_switch).performClick()
        val grid = waitFor { guide.childFragmentManager.findFragmentById(R.id.content) as? GridSchedulerFragment }
        shown(schedulers, "Telegiornale")
        // A channel's cell, pinned at the left, is wide enough for its logo.
        val logo = waitFor { OldApp.find(grid.view!!) { it.id == android.R.id.icon && it.isShown } }
        assertTrue(logo.left >= 0 && logo.right <= (logo.parent as View).width)
    }

    @Test
    fun guidesProgrammeOnAirShowsItsInfoUntilAnotherIsOpened() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Guida TV")
        val guide = OldApp.content<LiveWithSchedulerFragment>(home)
        DeviceDecoders.install()
        // Two channels' programmes on air, the second column's first: the info shows the one opened last, also once the lives tick.
        val onAir = { waitFor { mutableListOf<View>().also { rows -> OldApp.find(guide.view!!.findViewById(R.id.content)) { it.id == R.id.scheduler_container && it.isShown && rows.add(it) && false } }.takeIf { it.size > 1 } } }
        val open = { row: View -> row.findViewById<TextView>(R.id.live_title).text.toString().also { row.performClick(); shown(guide.view!!.findViewById(R.id.schedule), it) } }
        open(onAir()[1])
        val title = open(onAir()[0])
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertEquals(title, guide.view!!.findViewById<View>(R.id.schedule).findViewById<TextView>(R.id.titlevideo).text.toString())
    }
}

/** The texts under [view] once they hold [expected] (what it shows otherwise, on failure). */
internal fun shown(view: View, vararg expected: String): List<String> = try {
    waitFor { OldApp.texts(view).takeIf { it.containsAll(expected.toList()) } }
} catch (e: IllegalStateException) {
    throw AssertionError("${expected.toList()} not in ${OldApp.texts(view)}")
}
