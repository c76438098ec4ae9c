/*
 * Drives the search tab: typing shows suggestions, a search action lists the titles and videos
 * found, and an unmatched query shows an empty message. shown() waits until a view is visible, and
 * texts() reads one text field from each laid-out row. The test goes from a suggestion to a
 * search, opens a result, returns, and searches again. The search box is looked up again after the
 * return, so the second search types into the box that is on screen.
 */
package it.evrinex.ui.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search tab: suggestions while typing, then the titles and videos found, which open their page or ask for the login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class, qualifiers = "h1600dp")
class SearchTest {

    /**
     * Stops the app after each test, so the next one starts fresh.
     */
    @After
    fun stop() = KotlinApp.stop()

    /**
     * Waits for the view to be VISIBLE, not just present, since the suggestion, result and empty
     * views can exist while hidden.
     */
    private fun shown(main: MainActivity, id: Int) = KotlinApp.waitFor { main.findViewById<View>(id)?.takeIf { it.visibility == View.VISIBLE } }

    /**
     * Reads only the laid-out rows, so a caller waits for the expected child count first.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun typingSuggestsAndASearchListsTheTitlesAndVideosFound() {
        val main = KotlinApp.startToMain()
        // Setting the selected item switches tabs the way a tap on the bottom bar does.
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_search
        val input = KotlinApp.waitFor { main.findViewById<EditText>(R.id.search_edit_text) }

        // Typing alone, with no search action, is enough to show suggestions.
        input.setText("nebbia")
        val suggestions = KotlinApp.waitFor { (shown(main, R.id.rv_search_suggestions) as RecyclerView).takeIf { it.childCount == 1 } }
        assertEquals(listOf("La nebbia"), texts(suggestions, R.id.txt_searchSuggestion_title))

        input.setText("porto")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = KotlinApp.waitFor { (shown(main, R.id.rv_search_results) as RecyclerView).takeIf { it.childCount == 2 } }
        assertEquals(listOf("Titoli", "Video"), texts(results, R.id.txt_home_row_title))
        // The count text is singular for one result and plural otherwise.
        assertEquals(listOf("1 risultato", "3 risultati"), texts(results, R.id.txt_home_row_subtitle))
        val videos = results.getChildAt(1).findViewById<RecyclerView>(R.id.rv_home_row)
        // The adapter holds three videos, even though fewer may be laid out.
        assertEquals(3, videos.adapter!!.itemCount)
        // Scrolling binds position 2, so its view holder can be read.
        videos.scrollToPosition(2)
        val third = KotlinApp.waitFor { videos.findViewHolderForAdapterPosition(2)?.itemView }
        assertEquals("Ep 1 • La marea", third.findViewById<TextView>(R.id.txt_home_landscape_subtitle).text.toString())
        // The search's videos ask for a login first; its titles open their page.
        third.performClick()
        // The login sheet must be removed before the next click reaches the results.
        KotlinApp.waitFor { main.supportFragmentManager.findFragmentByTag(LoginRequiredBottomSheetFragment::class.java.simpleName) as LoginRequiredBottomSheetFragment? }
            .dismissNow()
        results.getChildAt(0).findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        // A title opens the program page with its program document as "pathId".
        assertEquals("http://localhost:18765/mobile/programmi/ilcommissario.json", main.navController.currentBackStackEntry?.arguments?.getString("pathId"))
        // Returns from the program page to the search tab.
        main.navController.popBackStack()

        // Going back rebuilds the search view, so the test waits for a new EditText and does not
        // reuse the detached one.
        val again = KotlinApp.waitFor { main.findViewById<EditText>(R.id.search_edit_text)?.takeIf { it !== input } }
        again.setText("astronave")
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // With no match, the message quotes the query.
        assertEquals("Nessun risultato per “astronave”", (shown(main, R.id.txt_search_empty) as TextView).text.toString())
    }
}
