/*
 * A Robolectric test that opens the TV guide tab from the main screen, picks the first channel and
 * clicks its second event. It then checks what the trackers received: the RaiAnalytics SDK's
 * queued and sent events, and the Caldalin hits the local MobileBackend recorded once the facade
 * is flushed.
 */
package it.evrinex.ui.tvguide

import androidx.recyclerview.widget.RecyclerView
import backend.MobileBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.evrinex.R
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import raianalytics.android.sdk.RaiAnalytics
import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.PageViewEvent

/** With every tracker on, the TV guide's pages and clicks reach RaiAnalytics and Caldalin's track domain. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class TvGuideTrackingTest {

    @After
    fun stop() {
        KotlinApp.stop()
    }

    /**
     * The list once it has at least one row laid out.
     */
    private fun list(main: MainActivity, id: Int) =
        KotlinApp.waitFor { main.findViewById<RecyclerView>(id)?.takeIf { it.childCount > 0 } }

    /**
     * Events still queued count as well as those already sent. Both lists are read while holding
     * pending's lock.
     */
    private fun raiAnalytics() = RaiAnalytics.getInstance().run { synchronized(pending) { pending + sent } }

    @Test
    fun aDaysPageViewAndAnEventsClickReachTheTrackers() {
        val main = KotlinApp.startToMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_tv_guide
        list(main, R.id.rv_tvGuide).getChildAt(0).performClick()
        // The day's page: the schedule's address with the channel and the day, and the guide's track info.
        val day = KotlinApp.waitFor { raiAnalytics().filterIsInstance<PageViewEvent>().firstOrNull { "/palinsesto" in it.name } }
        list(main, R.id.rv_palimpsest_programs).getChildAt(1).performClick()
        val click = KotlinApp.waitFor {
            // Index 3 of an action event's parameters holds the event title. The test waits until
            // the latest action is the click on this one.
            raiAnalytics().filterIsInstance<ActionEvent>().lastOrNull()?.takeIf { it.eventParameters?.parameters?.get(3) == "Il commissario del porto" }
        }
        assertEquals("palinsesto", click.eventParameters!!.parameters[1])
        assertEquals("palinsesto", day.pageParameters?.parameters?.get(4))

        // Flushing first pushes Caldalin's queued hits to the backend before they are read.
        GlobalContext.get().get<CaldalinFacade>().flush()
        val hits = synchronized(MobileBackend.caldalinHits) { MobileBackend.caldalinHits.toList() }
        // For a page view, "p" holds the page path. For a click, "p" is "click" and "ck3" is the
        // title.
        assertTrue(hits.toString(), hits.any { "/palinsesto" in it["p"].orEmpty() })
        assertTrue(hits.toString(), hits.any { it["p"] == "click" && it["ck3"] == "Il commissario del porto" })
    }
}
