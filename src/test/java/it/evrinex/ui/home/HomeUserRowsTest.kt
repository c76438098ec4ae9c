package it.evrinex.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.settings.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home of a user who logs in (from the other menu) and comes back to it: their keep-watching, favourites and recommendation rows come first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class HomeUserRowsTest {

    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun aLoggedInUsersHomeShowsKeepWatchingFavouritesAndRecommendations() {
        val main = KotlinApp.startToMain()
        Destinations.login(main)
        main.findViewById<View>(R.id.navigation_home)!!.performClick()
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 3 } }
        // After the page's hero.
        fun row(position: Int): View = KotlinApp.waitFor {
            home.scrollToPosition(position)
            home.findViewHolderForAdapterPosition(position)?.itemView
        }
        fun title(row: View) = row.findViewById<TextView>(R.id.txt_home_row_title).text.toString()
        fun cards(row: View) = row.findViewById<RecyclerView>(R.id.rv_home_row).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        // The recommended videos and series follow, under the labels the recommendation service gives.
        val recommended = listOf(row(3), row(4))
        assertEquals(listOf("Video scelti per te", "Serie scelte per te"), recommended.map(::title))
        assertEquals(listOf("Cucina di casa", "In viaggio lungo il fiume"), cards(recommended[0]).map {
            it.findViewById<TextView>(R.id.txt_home_landscape_title).text.toString()
        })
        assertEquals("25 min", cards(recommended[0])[0].findViewById<TextView>(R.id.txt_home_landscape_duration).text.toString())
        assertEquals(3, cards(recommended[1]).size)
        val rows = listOf(row(1), row(2))
        assertEquals(listOf("Continua a guardare", "I tuoi preferiti"), rows.map(::title))
        // The episode already watched to the end is left out.
        val watching = cards(rows[0])
        assertEquals(1, watching.size)
        assertEquals("St 1 Ep 2 - Il faro", watching[0].findViewById<TextView>(R.id.txt_home_landscape_subtitle).text.toString())
        assertEquals(2, cards(rows[1]).size)
        // A favourite opens its program's page.
        cards(rows[1])[1].performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals("La casa sul lago", KotlinApp.waitFor { main.findViewById<TextView>(R.id.txt_programcard_title) }.text.toString())
    }
}
