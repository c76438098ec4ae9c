package it.evrinex.playrai

import android.view.View
import backend.PlayraiBackend
import com.brarira.DeviceDecoders
import com.google.android.exoplayer2.Player
import it.evrinex.R
import it.evrinex.advertising.Preroll
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.media.model.VideoFull
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.TvShowDetailMenuForSmartphone
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import it.evrinex.playrai.util.ComscoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The pages the home feed opens: a program's page with its seasons, a video's page with its player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppPagesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** Opens the episode that the home's "Serie" row shows first; not signed in, it passes the prompt by the trial. */
    @Test
    fun programPageShowsTheProgramAndItsLastSeason() {
        val home = OldApp.home()
        OldApp.click(OldApp.feed(home), "Il viaggio")
        val list = OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView
        val shown = waitFor { OldApp.texts(list).takeIf { "St 1 Ep 1" in it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("2019 1 stagione", "Marta Sala", "Luca Neri",
            "Un viaggio a piedi dalle Alpi al mare, tappa dopo tappa, con chi vive lungo la strada.", "Ultimi episodi")))
        // An episode opens past the sign-in prompt (optional: the trial goes on).
        OldApp.click(list, "St 1 Ep 1")
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val video = OldApp.content<VideoFragmentForSmartphone>(home)
        waitFor { OldApp.texts(video.recyclerView).takeIf { "Si parte dal passo più alto delle Alpi." in it } }
    }

    @Test
    fun videoPagePlaysThePrerollThenTheEpisodeFromTheRelinker() {
        val home = OldApp.home()
        val before = PlayraiBackend.adHits.size
        val page = OldApp.openSeriesEpisode(home)
        waitFor { OldApp.texts(page.recyclerView).takeIf { "La squadra, episodio 4 della prima stagione." in it } }
        val player = waitFor { page.playerFragment }
        // The VAST preroll plays first: its label counts down, its impression and start reach the ad server.
        OldApp.play { player.view!!.findViewById<View>(R.id.adv_label).takeIf { it.isShown } }
        assertTrue(player.playlistManager.current is Preroll)
        OldApp.play { PlayraiBackend.adHits.map { it["event"] }.takeIf { "start" in it && "impression" in it } }
        // Comscore was told of it as a preroll (not as the episode).
        assertEquals("pre-roll", ComscoreManager.getStreamingAnalytics().playbackSession.asset.labels["ns_st_ad"])
        // Skippable after 3 s: the episode follows, its stream as the relinker names it.
        OldApp.play { player.view!!.findViewById<View>(R.id.adv_skip).takeIf { it.isShown } }.performClick()
        OldApp.play { player.playlistManager.current.takeIf { it is VideoFull } }
        assertEquals("http://localhost:18765/playrai/media/vod.m3u8", (player.playlistManager.current as VideoFull).url)
        OldApp.play { player.player.takeIf { it.playbackState == Player.STATE_READY } }
        waitFor { PlayraiBackend.adHits.firstOrNull { it["event"] == "skip" } }
        // The ad tracker got each event once, as the VAST names it once.
        assertEquals(listOf("impression", "start"), PlayraiBackend.adHits.drop(before).map { it["event"] }.filter { it == "impression" || it == "start" })
    }

    @Test
    fun seasonsListOpensTheFirstSeasonAndShowsTheRestOnDemand() {
        val home = OldApp.home()
        val page = OldApp.openSeriesEpisode(home)
        // The video came from the home, not from its program's page: the program page button opens it.
        OldApp.click(page.recyclerView, "Scheda programma")
        val list = OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView
        // The program's page lists its last season.
        waitFor { OldApp.texts(list).takeIf { "St 2 Ep 1" in it } }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        OldApp.click(list, "Stagioni")
        val seasons = OldApp.content<TvShowDetailMenuForSmartphone>(home).recyclerView
        // The first season opens by itself, its first four episodes and a row that shows the others.
        val shown = waitFor { OldApp.texts(seasons).takeIf { "St 1 Ep 4" in it } }
        assertEquals(listOf("Stagione 1", "La squadra", "St 1 Ep 1", "La squadra", "St 1 Ep 2", "La squadra", "St 1 Ep 3",
            "La squadra", "St 1 Ep 4", "Mostra tutti gli episodi", "Stagione 2"), shown)
        OldApp.click(seasons, "Mostra tutti gli episodi")
        assertTrue("St 1 Ep 5" in OldApp.texts(seasons))
    }
}
