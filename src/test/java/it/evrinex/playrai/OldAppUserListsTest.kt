package it.evrinex.playrai

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import backend.PlayraiUserBackend
import com.brarira.DeviceDecoders
import it.evrinex.R
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.fragments.RecyclerFragment
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.AzProgramsFragment
import it.evrinex.playrai.fragment.FavoriteFragment
import it.evrinex.playrai.fragment.LastSeenFragment
import it.evrinex.playrai.fragment.LoginFragment
import it.evrinex.playrai.fragment.PoupupConfirmContentDelete
import it.evrinex.playrai.fragment.SeeAfterFragment
import it.evrinex.playrai.fragment.ThemesFragmentTipPage
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import it.evrinex.playrai.model.user.Favorites
import it.evrinex.playrai.model.user.UserSeeAfters
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The user's lists in the drawer after a login: an item added from a page, shown, deleted with its confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppUserListsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()

        /** Mario's account id in data/mobile/users.json. */
        const val MARIO = 101
    }

    /** The episode that the home's "Serie" row shows first (La squadra, St 1 Ep 4). */
    private fun openEpisode(home: OnlineHomeActivity): VideoFragmentForSmartphone {
        DeviceDecoders.install()
        OldApp.click(OldApp.row(home, "Serie"), "La squadra")
        return OldApp.content(home)
    }

    /**
     * Once the backend keeps the item in Mario's list [name], the drawer's [title] opens the list [T], which shows
     * [text]; the first row's delete button, seen and confirmed, takes the item out of the list and the backend's.
     * Gives the texts the list showed.
     */
    private inline fun <reified T : RecyclerFragment<*>> showThenDelete(home: OnlineHomeActivity, name: String, title: String, text: String): List<String> {
        waitFor { PlayraiUserBackend.items(MARIO, name).firstOrNull() }
        OldApp.openMenu(home, title)
        val list = OldApp.content<T>(home)
        val rows = waitFor { list.recyclerView?.takeIf { text in OldApp.texts(it) } }
        val shown = OldApp.texts(rows)
        val delete = rows.getChildAt(0).findViewById<ImageView>(R.id.icon_close)!!
        // The delete button shows its image.
        assertTrue(delete.isShown && delete.drawable != null)
        delete.performClick()
        val confirm = waitFor { list.childFragmentManager.fragments.filterIsInstance<PoupupConfirmContentDelete>().firstOrNull()?.view }
        confirm.findViewById<View>(R.id.button_ok)!!.performClick()
        waitFor { PlayraiUserBackend.items(MARIO, name).takeIf { it.isEmpty() } }
        waitFor { rows.adapter?.takeIf { it.itemCount == 0 } }
        return shown
    }

    @Test
    fun seeLaterFromAVideoPage() {
        val home = OldAppUserTest.loggedIn()
        val page = openEpisode(home)
        // The page asks first whether the video is among the user's (kept for a minute): an answer that comes after the click would be kept.
        waitFor { page.connectivityManager.firstLevelCache.get<UserSeeAfters>(UserSeeAfters::class.java) }
        OldApp.click(page.recyclerView, "Guarda dopo")
        assertTrue("La squadra" in showThenDelete<SeeAfterFragment>(home, "seeafter", "Guarda dopo", "St 1 Ep 4"))
    }

    @Test
    fun lastSeenFromWatchingAVideo() {
        val home = OldAppUserTest.loggedIn()
        openEpisode(home)
        showThenDelete<LastSeenFragment>(home, "lastseen", "Ultimi visti", "St 1 Ep 4")
    }

    @Test
    fun favouriteFromAProgramPage() {
        val home = OldAppUserTest.loggedIn()
        OldApp.click(OldApp.feed(home), "Il viaggio")
        val page = OldApp.content<TvShowFragmentForSmartphone>(home)
        // The page asks first whether the program is among the favourites (kept for a minute).
        waitFor { page.connectivityManager.firstLevelCache.get<Favorites>(Favorites::class.java) }
        OldApp.click(page.recyclerView, "Preferiti")
        showThenDelete<FavoriteFragment>(home, "favourites", "Preferiti", "Il viaggio")
    }

    @Test
    fun favouriteFromTheAzList() {
        val home = OldAppUserTest.loggedIn()
        OldApp.openMenu(home, "Serie")
        OldApp.click(waitFor { OldApp.content<ThemesFragmentTipPage>(home).recyclerView?.takeIf { "Tutti" in OldApp.texts(it) } }, "Tutti")
        val list = OldApp.content<AzProgramsFragment>(home).recyclerView
        val title = waitFor { OldApp.find(list) { it is TextView && it.isShown && it.text.toString() == "Il porto" } }
        // The row's heart, empty, adds the program to the favourites.
        val heart = (title.parent as View).findViewById<CompoundButton>(R.id.favorites)!!
        assertTrue(heart.isShown && !heart.isChecked)
        heart.performClick()
        showThenDelete<FavoriteFragment>(home, "favourites", "Preferiti", "Il porto")
    }

    @Test
    fun listsAskForTheLoginUntilTheUserHasSignedIn() {
        val home = OldApp.home()
        // Not signed in: "Guarda dopo" on a video saves nothing and asks for the login, as the drawer's list does.
        OldApp.click(OldApp.openSeriesEpisode(home).recyclerView, "Guarda dopo")
        OldApp.content<OpenProtectedContentFragment>(home)
        OldApp.openMenu(home, "Guarda dopo")
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btnaccedi).performClick()
        OldApp.content<LoginFragment>(home)
        assertTrue(PlayraiUserBackend.items(MARIO, "seeafter").isEmpty())
        OldAppUserTest.login(home, "mario.rossi@example.it", "Password1")
        waitFor { Application.getUserController().isLoggedIn.takeIf { it } }
        OldApp.openMenu(home, "Guarda dopo")
        OldApp.content<SeeAfterFragment>(home)
    }
}
