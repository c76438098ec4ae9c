/*
 * Opens the typology, A–Z and collection pages through deep links or home cards, and checks their
 * rows, headers and where their cards lead. openLink turns a web link into a destination with
 * DeeplinkTool and opens it on the main screen. list() waits until a RecyclerView has bound and
 * laid out an exact number of items. destination() waits for a navigation destination, then reads
 * the "pathId" argument it was opened with.
 */
package it.evrinex.ui.raipage

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.deeplink.DeeplinkTool
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The typology, A–Z and collection pages, opened by deep links and home cards, and what their cards open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class, qualifiers = "h1600dp")
class RaiPagesTest {

    /**
     * Stops the app after each test, so the next one starts fresh.
     */
    @After
    fun stop() = KotlinApp.stop()

    /** A deep link's destination opened on the main screen, as the deep link start does. */
    private fun openLink(main: MainActivity, path: String) =
        main.openDestination(DeeplinkTool.getDestinationPage(Uri.parse("https://www.tvportal.example$path"), "http://localhost:18765/mobile", "http:"))

    /**
     * Only the children currently laid out are returned, not every adapter item.
     */
    private fun children(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * The adapter count and the child count must both equal size, so every item is bound and
     * visible before the test reads them.
     */
    private fun list(main: MainActivity, id: Int, size: Int) =
        KotlinApp.waitFor { main.findViewById<RecyclerView>(id)?.takeIf { it.adapter?.itemCount == size && it.childCount == size } }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Waits until the current destination has the given id, then returns that entry's "pathId"
     * argument, or null if it has none.
     */
    private fun destination(main: MainActivity, id: Int): String? {
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == id } }
        return main.navController.currentBackStackEntry?.arguments?.getString("pathId")
    }

    @Test
    fun aTypologyListsItsRowsAndItsGenreOpensTheGenresProgramsFromAToZ() {
        val main = KotlinApp.startToMain()
        openLink(main, "/fiction")
        // The "/fiction" typology shows two rows: a row of programs and a row of genres.
        val rows = children(list(main, R.id.rv_typology, 2))
        assertEquals(listOf("Le fiction", "Fiction"), rows.map { text(it, R.id.txt_home_row_title) })
        assertEquals(2, rows[0].findViewById<RecyclerView>(R.id.rv_home_row).childCount)

        // The genres row's first card opens that genre's A–Z list.
        rows[1].findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        // Four entries: initials at positions 0 and 2, each followed by one program.
        val entries = children(list(main, R.id.rv_az, 4))
        // The section header is compared in upper case, so its letter case on screen does not
        // matter.
        assertEquals("FICTION", text(main.window.decorView, R.id.txt_headerDouble_section).uppercase())
        assertEquals("Giallo", text(main.window.decorView, R.id.txt_headerDouble_title))
        assertEquals(listOf("C", "M"), listOf(entries[0], entries[2]).map { (it as TextView).text.toString() })

        // The program under "M" opens its program page.
        entries[3].performClick()
        assertEquals("http://localhost:18765/mobile/programmi/medicidimontagna.json", destination(main, R.id.programCardFragment))
    }

    @Test
    fun aHomeGenreCardOpensItsCatalogueLeavingOutEmptyInitials() {
        val main = KotlinApp.startToMain()
        // The home must have four rows; the genres row is the fourth.
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.adapter?.itemCount == 4 } }
        // The fourth row may not be laid out yet, so it is scrolled into view before its view
        // holder is read.
        home.scrollToPosition(3)
        val genres = KotlinApp.waitFor { home.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<RecyclerView>(R.id.rv_home_row) }
        genres.getChildAt(0).performClick()
        // Only two entries, an initial and one program, so initials with no programs are left out.
        val entries = children(list(main, R.id.rv_az, 2))
        assertEquals("Commedia", text(main.window.decorView, R.id.txt_headerDouble_title))
        assertEquals("L", (entries[0] as TextView).text.toString())
    }

    @Test
    fun aCollectionShowsItsRowsWhoseCardsOpenTheirPageOrPlay() {
        val main = KotlinApp.startToMain()
        // A collection page shows a single-line header and two rows.
        openLink(main, "/raccolta/estate")
        val rows = children(list(main, R.id.rv_typology, 2))
        assertEquals("Storie d'estate", text(main.window.decorView, R.id.txt_headerSingle_title))
        assertEquals(listOf("Film d'estate", "In viaggio"), rows.map { text(it, R.id.txt_home_row_title) })

        // A card in the second row plays its video, starting the player.
        rows[1].findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals("http://localhost:18765/mobile/video/fiume-foce.json", player.getStringExtra("vodPathId"))

        // The main screen is still the one under test, so a card in the first row opens a program
        // page.
        rows[0].findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        assertEquals("http://localhost:18765/mobile/programmi/lacasasullago.json", destination(main, R.id.programCardFragment))
    }
}
