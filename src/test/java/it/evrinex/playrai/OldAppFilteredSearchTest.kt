/*
 * Drives the filtered search as Mario, signed in. search() fires the home toolbar's search action
 * and builds the search activity from the intent the home started. It types the text, clicks the
 * search button once it shows, and waits until the result list lays out the title asked for. The
 * first test goes from the result bands to the detail list by a band's arrow, then through the
 * filters activity, whose result is handed back to the search by hand so the new order applies.
 */
package it.evrinex.playrai

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.AtomaticSearchActivity
import it.evrinex.playrai.activity.AtomaticSearchFiltersActivity
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.fragment.SearchDetailResultFragment
import it.evrinex.playrai.fragment.SearchResultFragment
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The filtered search, which the configuration gives the users it names (Mario, in ab_search_ids). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppFilteredSearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** The texts of [list] laid out in full. */
    private fun shown(list: RecyclerView): List<String> {
        // The list is laid out in a tall fixed box, so it binds rows that would sit below an 800dp
        // screen and texts sees them too.
        list.measure(0, 0); list.layout(0, 0, 360, 4000)
        return OldApp.texts(list)
    }

    /** Mario, signed in, searches [text] from the home's toolbar: the search, and its results once they show [found]. */
    private fun search(text: String, found: String): Pair<AtomaticSearchActivity, RecyclerView> {
        val home = OldAppUserTest.loggedIn()
        // This runs the menu item's action without a touch. The home then starts the search
        // activity, and nextStarted gives its intent.
        home.toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        val search = Robolectric.buildActivity(AtomaticSearchActivity::class.java, nextStarted(home)).setup().get()
        search.findViewById<EditText>(R.id.search_et).setText(text)
        // The search button is clicked only once it is visible, polled until then.
        waitFor { search.findViewById<View>(R.id.search_action).takeIf { it.visibility == View.VISIBLE } }.performClick()
        // Each poll lays the list out again through shown, so results that come in later are seen
        // once they are bound.
        return search to waitFor {
            (search.supportFragmentManager.findFragmentById(R.id.internal_container) as? SearchResultFragment)?.view
                ?.findViewById<RecyclerView>(R.id.list_result_search)?.takeIf { found in shown(it) }
        }
    }

    @Test
    fun signedInUserSearchesSeesAllOfABandAndOrdersThemWithAFilter() {
        // The results: the programs and the episodes found, one band each; a band shows ten, its arrow the rest.
        val (search, results) = search("squadra", "Episodio 1")
        // Band 0 holds the programs found and band 1 the episodes.
        assertTrue("La squadra" in OldApp.texts(results.getChildAt(0)))
        val episodes = results.getChildAt(1)
        assertTrue("50:00" in OldApp.texts(episodes))
        // The episodes band's own list holds ten items, while the detail below shows all eleven
        // titles; the rest are behind seeAll.
        assertEquals(10, episodes.findViewById<RecyclerView>(R.id.list_result_search).adapter!!.itemCount)
        // All the episodes found, by name, then the newest first as chosen among the filters.
        episodes.findViewById<View>(R.id.seeAll).takeIf { it.isShown }!!.performClick()
        // The detail replaces the results in the same container. Waiting for the last title by
        // name ensures the whole list has been bound.
        val detail = waitFor {
            (search.supportFragmentManager.findFragmentById(R.id.internal_container) as? SearchDetailResultFragment)?.view
                ?.findViewById<RecyclerView>(R.id.list_result_search)?.takeIf { "La trasferta" in shown(it) }
        }
        // Keeping only the known titles drops durations and the other texts of each row, leaving
        // the titles in their shown order.
        assertEquals(listOf("Episodio 1", "Episodio 2", "Episodio 3", "Episodio 4", "Episodio 5", "Il derby", "Il ritorno",
            "La festa", "La finale", "La rimonta", "La trasferta"), shown(detail).filter { it in titles })
        waitFor { search.findViewById<View>(R.id.imageViewFilter).takeIf { it.visibility == View.VISIBLE } }.performClick()
        val filtersIntent = nextStarted(search)
        val filters = Robolectric.buildActivity(AtomaticSearchFiltersActivity::class.java, filtersIntent).setup().get()
        OldApp.find(filters.findViewById(R.id.radioGroupOrder)) { it is TextView && it.text.toString() == "Più recenti" }!!.performClick()
        // Back sets the filters' result. receiveResult hands its code and intent to the search as
        // its activity result, and the reorder starts from there.
        filters.onBackPressed()
        shadowOf(search).receiveResult(filtersIntent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        // The first five are polled until "La festa", the newest, leads; this waits out the list
        // shown in the old name order.
        assertEquals(listOf("La festa", "La finale", "La rimonta", "Il derby", "La trasferta"),
            waitFor { shown(detail).filter { it in titles }.take(5).takeIf { it.first() == "La festa" } })
    }

    @Test
    fun anEpisodeFoundOpensItsPage() {
        val (search, results) = search("porto molo", "Il molo")
        OldApp.click(results, "Il molo")
        // The episode opens in a new home activity, whose content is the video page.
        val page = Robolectric.buildActivity(OnlineHomeActivity::class.java, nextStarted(search)).setup()
        waitFor { OldApp.texts(OldApp.content<VideoFragmentForSmartphone>(page.get()).recyclerView).takeIf { "Una nave arriva di notte." in it } }
        // Closed, its player's requests are cancelled (none answers into the next test).
        page.pause().stop().destroy()
    }

    /**
     * These are the eleven episode titles the detail lists. Filtering texts by them keeps only
     * titles, so other labels never enter the order checks.
     */
    private val titles = setOf("Episodio 1", "Episodio 2", "Episodio 3", "Episodio 4", "Episodio 5", "Il derby", "Il ritorno",
        "La festa", "La finale", "La rimonta", "La trasferta")
}
