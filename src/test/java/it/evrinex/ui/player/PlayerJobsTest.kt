/*
 * Drives the player from a started app against the local backend on port 18765. `PlayerActivity`
 * is built with Robolectric, and `playUntil` runs the main looper until the `ExoPlayer` held by
 * `PlayerStatus` reaches the state a test waits for. The results are read from
 * `PlayerMetaDataHelper`, from the views, and from `MobilePlayerBackend`'s saved seeks, tracked
 * events and request counters. The last tests call `ValsaFenVodViewModel` directly. Every test
 * calls `start` first, which sets `main`, and `KotlinApp.stop` runs after each test.
 */
package it.evrinex.ui.player

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Surface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import backend.MobilePlayerBackend
import com.brarira.DeviceDecoders
import com.brentvatne.exoplayer.download.until
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.download.mapper.toRaiDownloadItem
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.di.NEW_DM
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.settings.Destinations
import it.evrinex.ui.valsafen.vod.ValsaFenVodViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The Kotlin app's player from the app's start, through its view model: the videos the pages
 * name, the saved position, the next episode, live channels, downloads and tracks; then the rules
 * its view model rests on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class PlayerJobsTest {

    /**
     * Set only by `start`, so it must be called before any use.
     */
    private lateinit var main: MainActivity
    /**
     * These are getters, so each access asks the Koin context of the current test's app instead of
     * keeping one from an earlier test.
     */
    private val koin get() = GlobalContext.get()
    private val status get() = koin.get<PlayerStatus>()

    @After
    fun stop() = KotlinApp.stop()

    /** The app's start; with [user], the user logs in (from the other menu) and comes back to the home. */
    private fun start(user: Boolean = false) {
        // The decoder setup is installed before the app starts, as every test here does.
        DeviceDecoders.install()
        main = KotlinApp.startToMain()
        if (user) {
            Destinations.login(main)
            // Going back to the home tab after logging in lets home tests find `rv_home` again.
            main.findViewById<View>(R.id.navigation_home)!!.performClick()
        }
    }

    /**
     * Runs the activity through `setup` (create, start, resume) and returns the controller. Tests
     * use it to close the player or to get the activity.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()

    /**
     * The path is turned into a full backend URL before it goes into the Safe Args bundle.
     */
    private fun vod(pathId: String) = Intent().putExtras(
        PlayerActivityArgs.Builder("http://localhost:18765/mobile$pathId", MetaDataType.TYPE_VOD, null, null, null, null, null, "test", null).build().toBundle()
    )

    /** Runs the main looper (the player's) until [predicate] gives a value; the player gets a surface (Robolectric's SurfaceView has none). */
    private fun <T> playUntil(predicate: (ExoPlayer) -> T?): T {
        // The surface is created once per call and attached to the first player seen.
        var surface: Surface? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            status.exoPlayer?.let { player ->
                if (surface == null) surface = Surface(SurfaceTexture(false)).also(player::setVideoSurface)
                // Returns from `playUntil` with the predicate's first non-null value.
                predicate(player)?.let { return it }
            }
            // After 60 seconds, the test fails with the current URI, the playback state and the
            // tracked events.
            check(System.currentTimeMillis() < deadline) {
                "timed out at ${status.exoPlayer?.currentMediaItem?.localConfiguration?.uri} (${status.exoPlayer?.playbackState}), tracked ${MobilePlayerBackend.trackedEvents}"
            }
            // `idleFor` advances the main looper's clock by 50 ms. The short real sleep lets work
            // on other threads, such as network loads, move on between turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** True once the player plays the stream at [path] of the backend. */
    private fun ExoPlayer.playing(path: String) =
        (playbackState == Player.STATE_READY && currentMediaItem?.localConfiguration?.uri.toString() == "http://127.0.0.1:18765$path").takeIf { it }

    /**
     * Each row is cast to `TextView`, so this serves only lists whose rows are text views.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView) }

    /** The position the user 101 left the video [id] at, as the seeks service keeps it. */
    private fun savedSeek(id: String) = synchronized(MobilePlayerBackend.seeks) { MobilePlayerBackend.seeks[101]?.get(id) }

    /**
     * Returns the first non-null value the observer receives. The observer stays registered.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        return KotlinApp.waitFor { value }
    }

    @Test
    fun aHomeCardPlaysItsVideo() {
        start()
        // The second row's second card is the video the test expects.
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 2 } }
        home.getChildAt(1).findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(1).performClick()
        // Robolectric only records the start the click asked for, so the test opens that intent
        // itself.
        open(KotlinApp.nextStarted(main))
        playUntil { it.playing("/mobile/media/cucina-pane/index.m3u8") }
        assertEquals("Il pane del sabato", koin.get<PlayerMetaDataHelper>().currentItem?.name)
    }

    @Test
    fun anEpisodesPositionIsSavedOnCloseAndItResumesThere() {
        start(user = true)
        val stream = "/mobile/media/commissario-s2e1/index.m3u8"
        val player = open(vod("/video/commissario-s2e1.json"))
        playUntil { it.playing(stream) }
        status.exoPlayer!!.seekTo(30_000)
        // Waits until the position has reached 30 s before closing.
        playUntil { it.playing(stream)?.takeIf { _ -> it.currentPosition >= 30_000 } }
        // The position is saved when the player goes through pause, stop and destroy.
        player.pause().stop().destroy()
        // The seek is stored in whole seconds: 30_000 ms becomes 30.
        val saved = KotlinApp.waitFor { savedSeek("ContentItem-commissario-s2e1")?.takeIf { it.get("seek").asLong == 30L } }
        // A total time of 60 seconds gives the stream's length.
        assertEquals(60L, saved.get("totalTime").asLong)
        assertEquals("ContentSet-commissario", saved.get("programId").asString)
        assertEquals("/video/commissario-s2e1.json", saved.get("dlpath").asString)
        open(vod("/video/commissario-s2e1.json"))
        // Reopening the same video should start at the saved 30 s or later.
        val resumed = playUntil { p -> p.currentPosition.takeIf { p.playing(stream) != null } }
        assertTrue("resumed at $resumed", resumed >= 30_000)
    }

    @Test
    fun aKeepWatchingCardResumesItsEpisode() {
        start(user = true)
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 2 } }
        // With a logged user, the row at adapter position 1 is "Continua a guardare".
        val row = KotlinApp.waitFor { home.findViewHolderForAdapterPosition(1)?.itemView }
        assertEquals("Continua a guardare", row.findViewById<TextView>(R.id.txt_home_row_title).text.toString())
        row.findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        open(KotlinApp.nextStarted(main))
        val resumed = playUntil { p -> p.currentPosition.takeIf { p.playing("/mobile/media/commissario-s1e2/index.m3u8") != null } }
        // 24_000 ms is the position the backend holds for this episode, the same value
        // `theSavedPositionIsAskedOnlyForAVideo` reads.
        assertTrue("resumed at $resumed", resumed >= 24_000)
        assertEquals("ContentItem-commissario-s1e2", koin.get<PlayerMetaDataHelper>().currentItem?.id)
    }

    @Test
    fun atItsEndAnEpisodeOffersTheNextOnesAndTheChosenOnePlays() {
        start()
        val activity = open(vod("/video/commissario-s1e1.json")).get()
        playUntil { it.playing("/mobile/media/commissario-s1e1/index.m3u8") }
        // The program's episode list is loaded too.
        KotlinApp.waitFor { activity.findViewById<Button>(R.id.btn_player_episodes).takeIf { it.isShown } }
        // Jumping to 59.5 s, half a second before the 60 s end, brings up the next-episode list.
        status.exoPlayer!!.seekTo(59_500)
        val next = playUntil { activity.findViewById<RecyclerView>(R.id.rv_episodeList)?.takeIf { it.childCount > 0 } }
        assertEquals("Prossimo episodio", activity.findViewById<TextView>(R.id.txt_episodeList_title).text.toString())
        // Both following episodes of the program are offered, each labeled "program - episode".
        assertEquals(
            listOf("Il commissario del porto - Il faro", "Il commissario del porto - La marea"),
            rows(next).map { it.text.toString() }
        )
        // Choosing the first row, "Il faro", should play episode s1e2.
        rows(next)[0].performClick()
        playUntil { it.playing("/mobile/media/commissario-s1e2/index.m3u8") }
        assertEquals("ContentItem-commissario-s1e2", koin.get<PlayerMetaDataHelper>().currentItem?.id)
    }

    @Test
    fun theGuidesChannelPlaysLive() {
        start()
        // As the TV guide's "Guarda la diretta" opens it: the channel's name, no path.
        open(Intent().putExtras(PlayerActivityArgs.Builder(null, MetaDataType.TYPE_LIVE_TV, "DradeLix 1", null, null, null, null, "", null).build().toBundle()))
        playUntil { it.playing("/mobile/media/live/dradelix1.m3u8") }
        // The stream must play as live, and the metadata must say live TV.
        assertTrue(status.exoPlayer!!.isCurrentMediaItemLive)
        assertEquals(MetaDataType.TYPE_LIVE_TV, koin.get<PlayerMetaDataHelper>().currentItem?.type)
        // The play tracker hears of the channel's first play (its tracking from the channel list).
        playUntil { _ -> MobilePlayerBackend.trackedEvents.firstOrNull { it.second.get("id")?.asString == "ContentItem-live-dradelix1" } }
    }

    @Test
    fun aDownloadPlaysFromTheDownloadCache() {
        start()
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network is marked as having validated internet before the download starts.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val item = runBlocking {
            val repository = koin.get<MobileRepository>()
            val video = repository.getVideoItem("/video/fiume-foce.json").data!!
            // The media relink returns a playlist, and its "main" entry gives the URL to download.
            val url = repository.getMobileMediapolisRelink(video.video!!.contentUrl!!, "Android", "7.1.3", true, "phone", "SLS")
                .data!!.playlist!!.first { it.type == "main" }.url!!
            // The video becomes a download item for user "101", with the local backend as its
            // base.
            video.toRaiDownloadItem("101", url, "", "", false, true, video.id!!, null, "http://localhost:18765/mobile", "http:")
        }
        koin.get<RaiDownloadTracker>().startDownload(item, app)
        var intent: Intent? = null
        // Polls until the tracker's request to start the download service has been recorded.
        until("the service's start") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        // The download service's work, on the app's download manager (the service itself keeps its
        // manager in a static map that would outlive this test's app).
        val downloads = koin.get<DownloadManager>(named(NEW_DM))
        // The download request is taken from the service intent and added straight to the app's
        // manager.
        downloads.addDownload(intent!!.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!)
        downloads.resumeDownloads()
        // The download is keyed by the content id, and that same id is what the offline start
        // passes below.
        until("completion") { downloads.downloadIndex.getDownload("ContentItem-fiume-foce")?.state == Download.STATE_COMPLETED }

        // An offline start gives no path and no channel, only the downloaded content id.
        open(Intent().putExtras(PlayerActivityArgs.Builder(null, MetaDataType.TYPE_VOD_OFFLINE, null, null, null, null, null, "", "ContentItem-fiume-foce").build().toBundle()))
        playUntil { it.playing("/mobile/media/fiume-foce/index.m3u8") }
    }

    @Test
    fun theSettingsPanelSwitchesOnASubtitleTrack() {
        start()
        val activity = open(vod("/video/casasullago.json")).get()
        // This video's master playlist carries two audio tracks and one Italian subtitle track.
        playUntil { it.playing("/mobile/media/casasullago/master.m3u8") }
        activity.findViewById<Button>(R.id.btn_player_settings).performClick()
        val settings = KotlinApp.waitFor { activity.findViewById<RecyclerView>(R.id.rv_settings)?.takeIf { it.childCount > 0 } }
        val rows = rows(settings)
        // The panel lists the two audio tracks, then "nessuno" and the one subtitle track.
        assertEquals(
            listOf("Audio: Italian", "Audio: English", "Sottotitoli: nessuno", "Sottotitoli: Italian"),
            rows.map { it.text.toString() }
        )
        // The last row picks the Italian subtitles. The test waits until a selected text track
        // reports the language "it".
        rows.last().performClick()
        playUntil { player ->
            player.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_TEXT && it.isSelected }?.getTrackFormat(0)?.language
        }.let { assertEquals("it", it) }
        // The open panel marks the subtitles chosen, then none once they are switched off.
        fun marked(subtitles: String) = playUntil { _ ->
            rows(activity.findViewById(R.id.rv_settings)).filter { it.text.startsWith("Sottotitoli") && it.currentTextColor == activity.getColor(R.color.kplayer_selected) }
                .map { it.text.toString() }.takeIf { it == listOf(subtitles) }
        }
        marked("Sottotitoli: Italian")
        // Row 2 is "Sottotitoli: nessuno", which switches the subtitles off.
        rows(activity.findViewById(R.id.rv_settings))[2].performClick()
        marked("Sottotitoli: nessuno")
    }

    @Test
    fun theSavedPositionIsAskedOnlyForAVideo() {
        start(user = true)
        val viewModel = koin.get<ValsaFenVodViewModel>()
        // The position the user left the episode at (the keep-watching row's).
        val path = "/video/commissario-s1e2.json"
        // For a VOD, the saved position from the backend, 24_000 ms, becomes the start time.
        assertEquals(24_000L, viewModel.getVideoItem(path, MetaDataType.TYPE_VOD, false).await()!!.startTimeInMillis)
        // The same path opened as an offline video starts at 0, without asking for a saved
        // position.
        assertEquals(0L, viewModel.getVideoItem(path, MetaDataType.TYPE_VOD_OFFLINE, false).await()!!.startTimeInMillis)
    }

    @Test
    fun aFailingEpisodeListIsAskedAgainThreeTimesAtMost() {
        start()
        // From here on, the backend fails every episode-list request.
        MobilePlayerBackend.episodeListDown = true
        val viewModel = koin.get<ValsaFenVodViewModel>()
        viewModel.getVideoItem("/video/commissario-s1e1.json", MetaDataType.TYPE_VOD, false).await()
        // Waits for four requests, then sleeps half a second so that any extra request would be
        // counted.
        KotlinApp.waitFor { (MobilePlayerBackend.episodeListRequests >= 4).takeIf { it } }
        Thread.sleep(500)
        // Four requests means the first one plus three retries.
        assertEquals(4, MobilePlayerBackend.episodeListRequests)
        // After the failures, no episode list is published.
        assertNull(viewModel.episodeList.value)
    }

    @Test
    fun whileOfflineTheSavedPositionWaitsOnTheDevice() {
        start(user = true)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Empty capabilities leave the active network without internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // 5999 ms and 6000 ms become 5 and 6 seconds, as the stored JSON shows, so the
        // milliseconds are cut off.
        koin.get<ValsaFenVodViewModel>().addSeek(5999, 6000, "ContentItem-commissario-s2e1", "ContentSet-commissario", "/video/commissario-s2e1.json")
        // The seek is queued in shared preferences under a key that ends with the user id 101.
        val pending = koin.get<SharedPreferences>().getString("pending_seeks_101", null)
        assertEquals("""[{"dlpath":"/video/commissario-s2e1.json","uname":"ContentItem-commissario-s2e1","seek":5,"totalTime":6,"programId":"ContentSet-commissario"}]""", pending)
        // While offline, the backend's seeks service receives nothing.
        assertNull(savedSeek("ContentItem-commissario-s2e1"))
    }
}
