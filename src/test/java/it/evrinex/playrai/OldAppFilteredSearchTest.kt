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
import it.evrinex.playrai.fragment.SearchDetailResultFragment
import it.evrinex.playrai.fragment.SearchResultFragment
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
        list.measure(0, 0); list.layout(0, 0, 360, 4000)
        return OldApp.texts(list)
    }

    @Test
    fun signedInUserSearchesAndNarrowsTheResultsWithAFilter() {
        val home = OldAppUserTest.loggedIn()
        home.toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        val search = Robolectric.buildActivity(AtomaticSearchActivity::class.java, nextStarted(home)).setup().get()
        search.findViewById<EditText>(R.id.search_et).setText("del")
        waitFor { search.findViewById<View>(R.id.search_action).takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The results: the programs and the episodes found, one band each.
        val results = waitFor {
            (search.supportFragmentManager.findFragmentById(R.id.internal_container) as? SearchResultFragment)?.view
                ?.findViewById<RecyclerView>(R.id.list_result_search)?.takeIf { "Puntata del lunedì" in shown(it) }
        }
        assertTrue("Vento del nord" in OldApp.texts(results.getChildAt(0)))
        // All the episodes found, then only those of the format chosen among the filters.
        results.getChildAt(1).findViewById<View>(R.id.seeAll).performClick()
        val detail = waitFor {
            (search.supportFragmentManager.findFragmentById(R.id.internal_container) as? SearchDetailResultFragment)?.view
                ?.findViewById<RecyclerView>(R.id.list_result_search)?.takeIf { "Film completo" in shown(it) }
        }
        assertEquals(listOf("Film completo", "Puntata del lunedì", "Puntata del martedì"), shown(detail).filter { it in titles })
        waitFor { search.findViewById<View>(R.id.imageViewFilter).takeIf { it.visibility == View.VISIBLE } }.performClick()
        val filtersIntent = nextStarted(search)
        val filters = Robolectric.buildActivity(AtomaticSearchFiltersActivity::class.java, filtersIntent).setup().get()
        OldApp.find(filters.findViewById(R.id.radioGroupFormat)) { it is TextView && it.text.toString() == "Film (1)" }!!.performClick()
        filters.onBackPressed()
        shadowOf(search).receiveResult(filtersIntent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        assertEquals(listOf("Film completo"), waitFor { shown(detail).filter { it in titles }.takeIf { it.size == 1 } })
    }

    private val titles = setOf("Film completo", "Puntata del lunedì", "Puntata del martedì")
}
