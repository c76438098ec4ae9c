package it.evrinex.ui.tvguide

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The TV guide tab: the channels, and a channel's schedule of the day the backend serves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class TvGuideTest {

    @After
    fun stop() = KotlinApp.stop()

    private fun texts(list: ViewGroup, id: Int) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    /** The list [id] once it holds [size] items (of which the screen shows the first). */
    private fun list(main: MainActivity, id: Int, size: Int) =
        KotlinApp.waitFor { main.findViewById<RecyclerView>(id)?.takeIf { it.adapter?.itemCount == size && (size == 0 || it.childCount > 0) } }

    @Test
    fun aChannelOfTheGuideShowsItsEventsOfTheDayAndAChannelWithoutScheduleNone() {
        val main = KotlinApp.startToMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_tv_guide
        val channels = list(main, R.id.rv_tvGuide, 3)
        assertEquals(listOf("DradeLix 1", "DradeLix 2", "DradeLix News"), texts(channels, R.id.label_textView))

        channels.getChildAt(0).performClick()
        val events = list(main, R.id.rv_palimpsest_programs, 5)
        assertEquals(
            listOf("Buongiorno DradeLix", "Il commissario del porto", "Telegiornale"),
            texts(events, R.id.txt_palimpsest_program_title).take(3)
        )
        assertEquals(listOf("06:00", "08:00", "13:30"), texts(events, R.id.txt_palimpsest_program_hour).take(3))

        // The strip's third channel has no schedule on the backend.
        list(main, R.id.rv_palimpsest_channels, 3).getChildAt(2).performClick()
        list(main, R.id.rv_palimpsest_programs, 0)
    }

    @Test
    fun anEventOnTheAirOpensItsPageWhoseButtonsPlayTheChannelLiveOrOpenTheProgram() {
        val main = KotlinApp.startToMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_tv_guide
        list(main, R.id.rv_tvGuide, 3).getChildAt(0).performClick()
        list(main, R.id.rv_palimpsest_programs, 5).getChildAt(1).performClick()

        val play = KotlinApp.waitFor { main.findViewById<TextView>(R.id.btn_play)?.takeIf { it.visibility == android.view.View.VISIBLE } }
        assertEquals("Il commissario del porto", main.findViewById<TextView>(R.id.txt_programCard_lite_title)!!.text.toString())
        assertEquals("Guarda la diretta", play.text.toString())
        play.performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals("DradeLix 1", player.getStringExtra("liveChannelName"))

        main.findViewById<TextView>(R.id.btn_go_to_program)!!.performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals(
            "http://localhost:18765/mobile/programmi/ilcommissario.json",
            main.navController.currentBackStackEntry?.arguments?.getString("pathId")
        )

        // An event whose program has no page on the backend offers no button to it.
        main.navController.popBackStack(R.id.palimpsestFragment, false)
        // The list found anew each time: the one of the page left may still show until the pop is done.
        KotlinApp.waitFor {
            list(main, R.id.rv_palimpsest_programs, 5).also { it.scrollToPosition(3) }.findViewHolderForAdapterPosition(3)?.itemView
        }.performClick()
        KotlinApp.waitFor { main.findViewById<TextView>(R.id.txt_programCard_lite_title)?.takeIf { it.text == "Cucina di casa" } }
        assertEquals(android.view.View.GONE, main.findViewById<TextView>(R.id.btn_go_to_program)!!.visibility)
    }

    @Test
    fun aDayPickedStaysPickedAfterAnEventsPage() {
        val main = KotlinApp.startToMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_tv_guide
        list(main, R.id.rv_tvGuide, 3).getChildAt(0).performClick()
        list(main, R.id.rv_palimpsest_programs, 5)
        // On phones the strip opens with two empty places; the third day is a week ago.
        val day = (list(main, R.id.rv_palimpsest_days, 19).getChildAt(2) as TextView).also { it.performClick() }.text.toString()
        list(main, R.id.rv_palimpsest_programs, 5).getChildAt(1).performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.palimpsestEventFragment } }
        main.navController.popBackStack()
        // The page back, with its days loaded again: the day picked is still the one marked.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        val days = list(main, R.id.rv_palimpsest_days, 19)
        val marked = (0 until days.childCount).map { days.getChildAt(it) as TextView }
            .filter { it.currentTextColor == main.getColor(R.color.kotlinapp_accent) }.map { it.text.toString() }
        assertEquals(listOf(day), marked)
    }
}
