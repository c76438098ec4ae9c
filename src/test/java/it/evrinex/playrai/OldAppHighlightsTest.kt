package it.evrinex.playrai

import android.view.View
import android.widget.ToggleButton
import com.google.android.exoplayer2.Player
import it.evrinex.R
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.fragment.HighlightFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A video page's highlights: the player's panel lists the episode's highlights and one seeks to its moment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppHighlightsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun theEpisodesHighlightsShowInThePlayerAndOneSeeksToItsMoment() {
        val home = OldApp.home()
        val page = OldApp.openSeriesEpisode(home)
        val player = waitFor { page.playerFragment }
        OldApp.play { player.view!!.findViewById<View>(R.id.adv_skip).takeIf { it.isShown } }.performClick()
        OldApp.play { player.player.takeIf { it.playbackState == Player.STATE_READY } }
        // The highlights button shows for an episode that has highlights; it opens the panel in fullscreen.
        val button = OldApp.play { player.view!!.findViewById<ToggleButton>(R.id.player_toggle_highlight).takeIf { it.visibility == View.VISIBLE } }
        button.performClick()
        val panel = waitFor { player.childFragmentManager.findFragmentById(R.id.player_highlight_container_fullscreen) as? HighlightFragment }
        assertTrue(player.isFullscreen)
        val list = panel.recyclerView
        val shown = waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 300)
            OldApp.texts(list).takeIf { "Il rigore parato" in it }
        }
        assertEquals(listOf("Il primo gol", "00:00:03", "Il rigore parato", "00:00:06"), shown)
        // Its second highlight: the player seeks to its moment and the panel closes.
        OldApp.click(list, "Il rigore parato")
        assertTrue(player.player.currentPosition.toString(), player.player.currentPosition in 6_000L until 9_000L)
        assertTrue(panel.isHidden && !button.isChecked)
    }
}
