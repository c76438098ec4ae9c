/*
 * Drives the running app from the home screen to a program's page and checks what the page shows
 * and what its items open. openProgram clicks a card in the home's third row. episodes() waits
 * until the page's episode rows match an expected count and first title. The first test reads the
 * header, clicks a locked episode, switches season through the chooser dialog, then plays an
 * episode. The second test opens a program whose page shows rows of cards instead of episodes.
 */
package it.evrinex.ui.programcard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A program's page, opened from a home card: its header, seasons and episodes, and what they play. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the page shows all its rows.
@Config(application = DradeLixMobileApp::class, qualifiers = "h1600dp")
class ProgramCardTest {

    /**
     * Stops the app started by startToMain after each test, so the next test starts fresh.
     */
    @After
    fun stop() = KotlinApp.stop()

    /**
     * The !! makes a missing view fail the test at once rather than returning an empty text.
     */
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    /** The page's episode rows once [count] of them show [firstTitle] first. */
    private fun episodes(main: MainActivity, count: Int, firstTitle: String): List<View> = KotlinApp.waitFor {
        // Returns null until the page exists, so waitFor keeps polling.
        val page = main.findViewById<RecyclerView>(R.id.rv_program_card) ?: return@waitFor null
        // Only laid-out children count; header and selector rows are dropped because they have no
        // episode title.
        val rows = (0 until page.childCount).map { page.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.txt_programcard_episode_title) != null }
        // Checking the first title as well as the count makes waitFor wait past the previous
        // season's rows after a season change.
        rows.takeIf { it.size == count && it[0].findViewById<TextView>(R.id.txt_programcard_episode_title).text == firstTitle }
    }

    private fun openProgram(main: MainActivity, position: Int) {
        // The programs sit in the home's third row, so at least three rows must be laid out before
        // index 2 is read.
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 3 } }
        val programs = home.getChildAt(2).findViewById<RecyclerView>(R.id.rv_home_row)
        programs.getChildAt(position).performClick()
    }

    @Test
    fun aProgramShowsItsSeasonsEpisodesAndAnEpisodePlaysOrAsksForTheLogin() {
        val main = KotlinApp.startToMain()
        openProgram(main, 0)
        // The first program's first season is expected to show two episodes, starting with "1 - La
        // nebbia".
        val firstSeason = episodes(main, 2, "1 - La nebbia")
        assertEquals("Il commissario del porto", text(main, R.id.txt_programcard_title))
        assertEquals("Stagioni 1-2 • Giallo • T • 52 min", text(main, R.id.txt_programcard_subtitle))
        assertEquals("Stagione 1", text(main, R.id.txt_programcard_selection))
        assertEquals("52 min", firstSeason[0].findViewById<TextView>(R.id.txt_programcard_episode_duration).text.toString())

        // The first season's episodes ask for a login first.
        firstSeason[1].performClick()
        val sheet = KotlinApp.waitFor {
            main.supportFragmentManager.findFragmentByTag(LoginRequiredBottomSheetFragment::class.java.simpleName) as LoginRequiredBottomSheetFragment?
        }
        // The login sheet opens instead of the player, so no activity has been started.
        assertNull(shadowOf(main).nextStartedActivity)
        // Removes the sheet synchronously, so it cannot catch the next clicks.
        sheet.dismissNow()

        // The other season, chosen from the list of the block's sets, plays without one.
        (main.findViewById<View>(R.id.txt_programcard_selection)!!.parent as View).performClick()
        val sets = KotlinApp.waitFor {
            // The chooser lists the block's two sets once both rows are laid out.
            ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_vodList_chooser)?.takeIf { it.childCount == 2 }
        }
        sets.getChildAt(1).performClick()
        // The second season holds a single episode, starting with "1 - La marea".
        val secondSeason = episodes(main, 1, "1 - La marea")
        secondSeason[0].performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals("it.evrinex.ui.player.PlayerActivity", player.component?.className)
        // The player receives the episode's video document address as the "vodPathId" extra.
        assertEquals("http://localhost:18765/mobile/video/commissario-s2e1.json", player.getStringExtra("vodPathId"))
    }

    @Test
    fun aCollectionProgramShowsItsRowsInsteadOfEpisodes() {
        val main = KotlinApp.startToMain()
        // The home row's third card is a collection program.
        openProgram(main, 2)
        val row = KotlinApp.waitFor {
            // The page shows home-style rows, found by their title; the row is the title's parent.
            main.findViewById<RecyclerView>(R.id.rv_program_card)?.findViewById<TextView>(R.id.txt_home_row_title)?.parent as View?
        }
        assertEquals("Le stagioni", row.findViewById<TextView>(R.id.txt_home_row_title).text.toString())
        val cards = row.findViewById<RecyclerView>(R.id.rv_home_row)
        assertEquals(listOf("La casa sul lago", "Cucina di casa"), (0 until cards.childCount).map {
            cards.getChildAt(it).findViewById<TextView>(R.id.txt_home_landscape_title).text.toString()
        })
        cards.getChildAt(1).performClick()
        // The second card plays directly, passing its video document to the player.
        assertEquals("http://localhost:18765/mobile/video/cucina-pane.json", KotlinApp.nextStarted(main).getStringExtra("vodPathId"))
    }
}
