package it.evrinex.ui.player

import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import backend.MobilePlayerBackend
import com.brarira.DeviceDecoders
import com.google.android.exoplayer2.Player
import it.evrinex.analytics.MetaDataType
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.core.PlayerStatus
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import raianalytics.android.sdk.RaiAnalytics
import raianalytics.android.sdk.events.MediaEvent

/** The Kotlin app's player, started as the navigation graph starts it (its Safe Args bundle). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class PlayerActivityTest {

    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun playsTheVideoAfterItsAdBreakAndTracksThePlay() {
        val seen = play("/video/ilcommissario-ep1.json")
        assertEquals(listOf("ad:data", "http"), seen)
        // The ad break's analytics: an event for each ad of the pre-roll.
        val ads = RaiAnalytics.getInstance().run { pending + sent }.filterIsInstance<MediaEvent>().map { it.parameters.action }
        assertEquals(listOf("spot preroll", "spot preroll"), ads.map { it.substringBeforeLast(' ') })
        val (path, event) = MobilePlayerBackend.trackedEvents.last()
        assertEquals("/mobile/track/hit", path)
        assertEquals("ContentItem-ep1", event.get("id").asString)
    }

    @Test
    fun aVideoWithoutAdsPlaysAtOnce() {
        assertEquals(listOf("http"), play("/video/ilcommissario-ep2.json"))
        assertEquals("ContentItem-ep2", MobilePlayerBackend.trackedEvents.last().second.get("id").asString)
    }

    /**
     * Starts the player on the video at [pathId] after the app's start, until the play tracker
     * reports its first play; returns the media the player went through ("ad:" while an ad plays).
     */
    private fun play(pathId: String): List<String> {
        DeviceDecoders.install()
        KotlinApp.startToMain()
        val args = PlayerActivityArgs.Builder(pathId, MetaDataType.TYPE_VOD, null, null, null, null, null, "test", null).build()
        Robolectric.buildActivity(PlayerActivity::class.java, Intent().putExtras(args.toBundle())).setup()
        val status = GlobalContext.get().get<PlayerStatus>()

        var surface: Surface? = null
        val seen = mutableListOf<String>()
        val deadline = System.currentTimeMillis() + 60_000
        while (MobilePlayerBackend.trackedEvents.none { it.second.getAsJsonObject("playerEvent")?.get("playerEvent")?.asString == "first play" }) {
            check(System.currentTimeMillis() < deadline) { "timed out; seen $seen, tracked ${MobilePlayerBackend.trackedEvents}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            // The screen: Robolectric's SurfaceView gives the player no surface, so it gets one here.
            if (surface == null) status.exoPlayer?.let { surface = Surface(SurfaceTexture(false)).also(it::setVideoSurface) }
            val media = status.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.scheme ?: continue
            val state = (if (status.isPlayingAd) "ad:" else "") + media
            if (seen.lastOrNull() != state) seen += state
        }
        val player = status.exoPlayer!!
        assertEquals("http://127.0.0.1:18765/mobile/media/ep1/index.m3u8", player.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals(Player.STATE_READY, player.playbackState)
        assertTrue(player.playWhenReady)
        return seen
    }
}
