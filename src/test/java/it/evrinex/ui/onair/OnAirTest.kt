/*
 * Opens the app through the "/dirette" link with `Destinations.fromLink` and waits until the
 * on-air list shows both channels. It then checks the page title and each row's "channel ·
 * program" label. Clicking the second channel records an activity start, and the test checks that
 * the start targets `PlayerActivity` with that channel's name.
 */
package it.evrinex.ui.onair

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.player.PlayerActivity
import it.evrinex.ui.settings.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The "/dirette" link: what each channel is showing now; a channel plays live. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class OnAirTest {

    /**
     * Runs after every test of the class.
     */
    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun theLinkShowsWhatTheChannelsAreShowingAndAChannelPlaysLive() {
        val main = Destinations.fromLink("https://www.tvportal.example/dirette")
        // Waiting for exactly two rows keeps the label checks from reading a list that is still
        // loading.
        val list = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_onAir)?.takeIf { it.childCount == 2 } }
        assertEquals("In onda ora", main.findViewById<TextView>(R.id.page_title_textView)!!.text.toString())
        assertEquals(
            listOf("DradeLix 1 · Il commissario del porto", "DradeLix 2 · Medici di montagna"),
            (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.label_textView).text.toString() }
        )
        // Clicking the second row should pick "DradeLix 2".
        list.getChildAt(1).performClick()
        val player = KotlinApp.nextStarted(main)
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The channel name is accepted either as a direct extra or inside the extras bundle.
        assertEquals("DradeLix 2", player.getStringExtra("liveChannelName") ?: player.extras?.getString("liveChannelName"))
    }
}
