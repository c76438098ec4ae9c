package it.evrinex.playrai

import android.view.View
import android.widget.TextView
import it.evrinex.R
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.fragment.AzProgramsFragment
import it.evrinex.playrai.fragment.LetterFragment
import it.evrinex.playrai.fragment.ThemeFragment
import it.evrinex.playrai.fragment.ThemesFragmentTipPage
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The drawer's typology pages ("Film", "Serie") and the A-Z and genre pages their tiles open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppSectionsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** The texts a list shows (its rows' favourite toggles, shown to signed-in users, have none). */
    private fun shown(list: View) = OldApp.texts(list).filter { it.isNotEmpty() }

    /** Opens the drawer's typology [title] and waits for its tiles. */
    private fun typology(home: OnlineHomeActivity, title: String, tiles: List<String>): ThemesFragmentTipPage {
        OldApp.openMenu(home, title)
        return waitFor { OldApp.content<ThemesFragmentTipPage>(home).takeIf { OldApp.texts(it.recyclerView) == tiles } }
    }

    @Test
    fun typologyPagesOpenTheirAzListAndGenre() {
        val home = OldApp.home()
        // "Tutti" is the typology's A-Z list: letters with programs only, each program under its letter (Film's first
        // letter, 0-9, has none: its letters gallery moves on from it).
        OldApp.click(typology(home, "Film", listOf("Tutti", "Film")).recyclerView, "Tutti")
        val films = OldApp.content<AzProgramsFragment>(home)
        waitFor { shown(films.recyclerView).takeIf { it == listOf("N", "Notte in città", "V", "Vento del nord") } }
        waitFor { (films.childFragmentManager.findFragmentById(R.id.calendar) as? LetterFragment)?.letterGallery?.selectedView
            ?.let(OldApp::texts)?.takeIf { it == listOf("N") } }
        // The page draws (its letter heading over the list); a grey letter tapped on either side moves on that way to the
        // next letter with programs, turning at the ends (X past V, K before N, 0-9 has none).
        OldApp.frames(home)
        val letters = (films.childFragmentManager.findFragmentById(R.id.calendar) as LetterFragment).letterGallery
        for ((grey, next) in listOf("P" to "V", "X" to "V", "U" to "N", "K" to "N")) {
            OldApp.tap(OldApp.find(letters) { it is TextView && it.isShown && it.text.toString() == grey }!!)
            assertEquals(listOf(next), OldApp.texts(letters.selectedView))
        }
        val series = typology(home, "Serie", listOf("Tutti", "Serie"))
        OldApp.click(series.recyclerView, "Tutti")
        val az = OldApp.content<AzProgramsFragment>(home)
        waitFor { shown(az.recyclerView).takeIf { it == listOf("0-9", "4 amici", "I", "Il porto", "L", "La squadra") } }
        assertEquals("Serie e fiction dalla A alla Z", home.title.toString())
        OldApp.click(az.recyclerView, "La squadra")
        waitFor { OldApp.texts(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView).takeIf { "Paolo Riva" in it } }
        // The genre tile lists its programs with their year; one opens its page.
        val again = typology(home, "Serie", listOf("Tutti", "Serie"))
        OldApp.click(again.recyclerView, "Serie")
        val genre = OldApp.content<ThemeFragment>(home)
        waitFor { shown(genre.recyclerView).takeIf { it == listOf("4 amici", "2022", "Il porto", "2020", "La squadra", "2021") } }
        OldApp.click(genre.recyclerView, "Il porto")
        waitFor { OldApp.texts(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView).takeIf { "Il porto" in it } }
    }
}
