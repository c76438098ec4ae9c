/*
 * Robolectric tests of two drawer entries, run against the backend the companion starts once per
 * class. Each test builds a fresh home, opens the entry by its label, finds the content fragment
 * on the home and polls its recycler's texts until the wanted ones appear; the guide's programme
 * reaches its video page through its card and the protected-content prompt.
 */
package it.evrinex.playrai

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.brarira.DeviceDecoders
import it.evrinex.R
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.GuideTvSmartphoneFragment
import it.evrinex.playrai.fragment.LiveFragment
import it.evrinex.playrai.fragment.SchedulePopUpFragment
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The drawer menu's destinations: the live channels and the TV guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppMenuTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun liveChannelsShowWhatIsOnAndPlayTheChannel() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Dirette")
        val list = OldApp.content<LiveFragment>(home).recyclerView
        // Each channel's row shows what is on now (the news channel has the news all day long).
        waitFor { OldApp.texts(list).takeIf { "Telegiornale" in it && "Caricamento in corso..." !in it } }
        // Installed before the click, since the click is what opens the video page and its player.
        DeviceDecoders.install()
        OldApp.click(list, "Telegiornale")
        val page = OldApp.content<VideoFragmentForSmartphone>(home)
        waitFor { OldApp.texts(page.recyclerView).takeIf { "Telegiornale" in it } }
    }

    @Test
    fun guideShowsTheChannelsDayAndOpensAProgramme() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Guida TV")
        val guide = OldApp.content<GuideTvSmartphoneFragment>(home)
        val shown = waitFor { OldApp.texts(guide.recyclerView).takeIf { "Notte in musica" in it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("00:00", "Musica fino al mattino.")))
        // Tomorrow (nothing of it is on air): a programme opens its card, whose play opens the episode.
        val days = guide.view!!.findViewById<AdapterView<*>>(R.id.gallery)
        // The day is chosen by position: the gallery's TextView reading "Domani" is found and its
        // adapter position selected, and the !! fails the test if no such child is laid out.
        days.setSelection(days.getPositionForView(OldApp.find(days) { it is TextView && it.text == "Domani" }!!))
        // Runs the work the selection queued on the main looper before "Il porto" is clicked.
        ShadowLooper.idleMainLooper()
        OldApp.click(guide.recyclerView, "Il porto")
        val card = OldApp.content<SchedulePopUpFragment>(home)
        waitFor { card.view!!.findViewById<View>(R.id.play).takeIf { it.isShown } }
        assertTrue(OldApp.texts(card.view!!).containsAll(listOf("Il molo", "Una nave arriva di notte.")))
        DeviceDecoders.install()
        card.view!!.findViewById<View>(R.id.header).performClick()
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val page = OldApp.content<VideoFragmentForSmartphone>(home)
        waitFor { OldApp.texts(page.recyclerView).takeIf { "Una nave arriva di notte." in it } }
    }
}
