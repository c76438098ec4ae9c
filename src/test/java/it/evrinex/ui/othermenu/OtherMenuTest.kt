/*
 * Opens the bottom navigation's other-menu tab and checks its rows, then opens the first row's
 * apps page with its three sections. On that page, a TV-only entry leaves navigation where it is.
 * A mobile entry goes to a bottom-sheet destination whose confirm button starts a VIEW intent on
 * the app's store page. `texts` reads labels out of row containers, and `positiveButton` finds the
 * sheet's button among the child fragments of the main activity's fragments.
 */
package it.evrinex.ui.othermenu

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The "other" tab: the menu's other entries, and the other apps' page with its dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class OtherMenuTest {

    @After
    fun stop() = KotlinApp.stop()

    /**
     * For each direct child, reads the text of the view with `id` and skips children that lack it.
     * That is why eight menu rows give only six names.
     */
    private fun texts(group: ViewGroup, id: Int) = (0 until group.childCount).mapNotNull {
        group.getChildAt(it).findViewById<TextView>(id)?.text?.toString()
    }

    @Test
    fun listsTheMenusOtherEntriesAndOpensTheAppsPageWhoseEntriesAskBeforeLeaving() {
        val main = KotlinApp.startToMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNav_main)!!.selectedItemId = R.id.navigation_other_menu
        // The menu has eight rows: six named entries, one version row and one row with neither
        // label.
        val menu = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_other_menu)?.takeIf { it.childCount == 8 } }
        assertEquals(listOf("Le app DradeLix", "Impostazioni", "La mia lista", "Download", "Il mio account", "Domande frequenti"), texts(menu, R.id.txt_otherMenu_name))
        // Exactly one row shows the app version, with a text starting "Versione".
        assertEquals(1, texts(menu, R.id.txt_otherMenu_version).count { it.startsWith("Versione") })

        // The first row, "Le app DradeLix", opens the apps page.
        menu.getChildAt(0).performClick()
        val sections = KotlinApp.waitFor { main.findViewById<ViewGroup>(R.id.sections_linear_layout)?.takeIf { it.childCount == 3 } }
        assertEquals("Le app DradeLix", main.findViewById<TextView>(R.id.header_text_view)!!.text.toString())
        assertEquals(listOf("DradeLix Sound", "DradeLix News", "DradeLix Yoyo"), texts(sections, R.id.title_section_text_view))

        // An entry that runs on TV only opens nothing; a mobile one asks first, then opens the store.
        sections.getChildAt(2).findViewById<View>(R.id.items_linear_layout).let { (it as ViewGroup).getChildAt(0).performClick() }
        // Lets the click's work run before the destination is checked.
        KotlinApp.waitFor { true }
        // After the click, the current destination is still the apps page.
        assertEquals(R.id.appRaiMobileFragment, main.navController.currentDestination?.id)
        (sections.getChildAt(0).findViewById<ViewGroup>(R.id.items_linear_layout)).getChildAt(0).performClick()
        // The mobile entry opens the confirm sheet as a navigation destination.
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.appRaiMobileBottomSheetFragment } }
        val positive = KotlinApp.waitFor { positiveButton(main) }
        assertEquals("Apri", positive.text.toString())
        // Nothing has been launched before the user confirms.
        assertNull(shadowOf(main).nextStartedActivity)
        positive.performClick()
        val store = KotlinApp.nextStarted(main)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent opens a page named after the app's package.
        assertEquals("https://store.example/apps/it.dradelix.sound", store.dataString)
    }

    /** The dialog's confirm button: the dialog is a destination of the main screen's navigation. */
    private fun positiveButton(main: MainActivity): TextView? =
        main.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
            .firstNotNullOfOrNull { it.view?.findViewById<TextView>(R.id.positive_button) }
}
