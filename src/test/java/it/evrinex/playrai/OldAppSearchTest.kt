package it.evrinex.playrai

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.activity.SearchActivity
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The toolbar's search ("Cerca"): the A-Z titles that hold every word typed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppSearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** The home, and the search its toolbar opens (nobody signed in: the A-Z search). */
    private fun openSearch(): Pair<OnlineHomeActivity, SearchActivity> {
        val home = OldApp.home()
        home.toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        return home to Robolectric.buildActivity(SearchActivity::class.java, nextStarted(home)).setup().get()
    }

    /** Types [text] once the A-Z list is in, and gives the titles found. */
    private fun search(activity: SearchActivity, text: String, found: (List<String>) -> Boolean = { true }): List<String> {
        val box = activity.findViewById<EditText>(R.id.search_et)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_list)
        return waitFor {
            box.setText("")
            box.setText(text)
            list.measure(0, 0); list.layout(0, 0, 360, 2000)
            OldApp.texts(list).takeIf(found)
        }
    }

    @Test
    fun searchFindsAProgramAndOpensIt() {
        val (home, activity) = openSearch()
        val empty = activity.findViewById<View>(R.id.container_empty)
        assertEquals(listOf("Il porto"), search(activity, "porto") { it.isNotEmpty() })
        assertEquals(View.GONE, empty.visibility)
        // Nothing found: the notice repeats the text searched.
        assertEquals(emptyList<String>(), search(activity, "montagna"))
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("montagna", activity.findViewById<TextView>(R.id.searched_text).text.toString())
        // A title found opens its program's page on the home.
        search(activity, "squadra") { it.isNotEmpty() }
        OldApp.click(activity.findViewById(R.id.recycler_list), "La squadra")
        assertTrue(activity.isFinishing)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, nextStarted(activity))
        waitFor { OldApp.texts(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView).takeIf { "Paolo Riva" in it } }
    }

    @Test
    fun searchMatchesEveryWordInAnyOrderAndCase() {
        val (_, activity) = openSearch()
        assertEquals(listOf("La squadra"), search(activity, "SQUADRA la") { it.isNotEmpty() })
        // One word of two found is not enough; neither are fewer than three characters.
        assertEquals(emptyList<String>(), search(activity, "la porto"))
        assertEquals(emptyList<String>(), search(activity, "il"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.container_empty).visibility)
        // The length counts what was typed: two letters and a space search for the word.
        assertEquals(listOf("Il porto", "Il viaggio"), search(activity, "il ") { it.isNotEmpty() }.sorted())
    }
}
