/*
 * Tests the home tab of MainActivity against the local backend. Each test starts the app to main
 * and stops it afterwards, and the helpers read the home list's rows and each row's cards from
 * what RecyclerView has laid out. The tests check the row titles and card texts, and that a
 * program card navigates to its page and leaves a search hit in MobileBackend.hits. They also
 * check that a video behind a login shows a sheet instead of the player, and what the hero's two
 * buttons open.
 */
package it.evrinex.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MobileBackend
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tab: the hero, rows and cards of the home page the backend serves, and where they lead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class HomeFeedTest {

    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = KotlinApp.startToMain()
    }

    @After
    fun stop() = KotlinApp.stop()

    private fun rows(): List<View> {
        // At least three children: the hero and the two rows the tests read.
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 3 } }
        // The page's hero comes first.
        return (1 until home.childCount).map { home.getChildAt(it) }
    }

    /**
     * Only cards laid out as children count, so cards past the screen's edge are not in the list.
     */
    private fun cards(row: View): List<View> = row.findViewById<RecyclerView>(R.id.rv_home_row).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheRowsAndCardsOfTheHomePageAndAProgramCardOpensItsPage() {
        val rows = rows()
        assertEquals(listOf("In evidenza", "Fiction"), rows.take(2).map { text(it, R.id.txt_home_row_title) })
        val videos = cards(rows[0])
        assertEquals("Il commissario del porto", text(videos[0], R.id.txt_home_landscape_title))
        assertEquals("St 1 Ep 1 - La nebbia", text(videos[0], R.id.txt_home_landscape_subtitle))
        assertEquals("52 min", text(videos[0], R.id.txt_home_landscape_duration))
        // The fourth program is of a type no card opens: it is left out.
        val programs = cards(rows[1])
        assertEquals(3, programs.size)

        programs[0].performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals(
            "http://localhost:18765/mobile/programmi/ilcommissario.json",
            main.navController.currentBackStackEntry?.arguments?.getString("pathId")
        )
        // The first hit the backend has recorded, read while holding the list's lock.
        val hit = KotlinApp.waitFor { synchronized(MobileBackend.hits) { MobileBackend.hits.firstOrNull() } }
        // The program card's click reports its unique name, the type program and the action
        // search.
        assertEquals(mapOf("uniquename" to "ContentSet-commissario", "type" to "program", "action" to "search"), hit)
    }

    @Test
    fun aVideoOpensThePlayerUnlessItNeedsALoginTheUserHasNotGiven() {
        val videos = cards(rows()[0])
        // The first video needs a login the user hasn't given: the sheet opens and no activity
        // starts.
        videos[0].performClick()
        val sheet = KotlinApp.waitFor {
            main.supportFragmentManager.findFragmentByTag(LoginRequiredBottomSheetFragment::class.java.simpleName) as LoginRequiredBottomSheetFragment?
        }
        assertNull(shadowOf(main).nextStartedActivity)
        // dismissNow takes the sheet away at once, before the second card's click.
        sheet.dismissNow()

        videos[1].performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals("it.evrinex.ui.player.PlayerActivity", player.component?.className)
        assertEquals("http://localhost:18765/mobile/video/cucina-pane.json", player.getStringExtra("vodPathId"))
        // The source extra names the block the card came from.
        assertEquals("DradeLix Slider Block", player.getStringExtra("source"))
    }

    @Test
    fun theHeroOnTopPlaysItsVideoAndOpensItsProgram() {
        // The hero is the list's first child, told apart by its header image; the wait lasts until
        // it is laid out.
        val hero = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.getChildAt(0)?.takeIf { it.findViewById<View>(R.id.img_header) != null } }
        assertEquals(listOf("Il commissario del porto", "Stagione 2", "Guarda"),
            listOf(R.id.txt_header_title, R.id.txt_header_subtitle, R.id.txt_play).map { text(hero, it) })

        hero.findViewById<View>(R.id.btn_header_play).performClick()
        // The play button starts the player on the second season's first episode, which matches
        // the hero's subtitle.
        assertEquals("http://localhost:18765/mobile/video/commissario-s2e1.json", KotlinApp.nextStarted(main).getStringExtra("vodPathId"))

        hero.findViewById<View>(R.id.btn_header_program).performClick()
        // The program button navigates to the same program card as a program row's card.
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals(
            "http://localhost:18765/mobile/programmi/ilcommissario.json",
            main.navController.currentBackStackEntry?.arguments?.getString("pathId")
        )
    }
}
