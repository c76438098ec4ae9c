package com.brentvatne.exoplayer.download

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.startup.InitializationProvider
import backend.BackendServer
import com.brentvatne.exoplayer.download.model.ErrorItem
import com.brentvatne.exoplayer.download.model.RaiDownloadItem
import com.brentvatne.exoplayer.download.model.RaiDownloadState
import com.brentvatne.exoplayer.download.model.RaiDownloadSubtitle
import com.brentvatne.exoplayer.download.model.RenewLicenseResult
import com.brentvatne.exoplayer.download.utils.DiUtils
import com.dradelix.MainApplication
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The download jobs as their entry points start them: the tracker asks, the download service does the work. */
@RunWith(RobolectricTestRunner::class)
class RaiDownloadTrackerTest {
    private val server = "http://127.0.0.1:${BackendServer.PORT}/downloads"
    private lateinit var ctx: ReactApplicationContext
    private lateinit var tracker: RaiDownloadTracker
    private var service: ServiceController<RaiDownloadService>? = null

    @Before
    fun start() {
        BackendServer.start()
        val host = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        host.createReactContextInBackground()
        ctx = host.currentReactContext as ReactApplicationContext
        networkUp(ctx)
        tracker = DiUtils.getDownloadTracker(ctx)
    }

    @After
    fun end() {
        service?.destroy()
        resetDownloads()
    }

    private fun runService() {
        service = runDownloadService(service, RaiDownloadService::class.java)
    }

    @Test
    fun downloadKeepsTheTallestVariantAndReportsProgressAndRemoval() {
        val reports = mutableListOf<List<RaiDownloadItem>>()
        tracker.subscribeProgress { reports.add(it) }
        tracker.download(ctx, RaiDownloadItem(pathId = "/video/1", programPathId = "/program/7",
            downloadableUrl = "$server/hls/master.m3u8", downloadSubtitleList = listOf(RaiDownloadSubtitle("it", "$server/subs/it.vtt"))))
        runService()
        until("completion") { reports.lastOrNull()?.firstOrNull()?.state == RaiDownloadState.COMPLETED }
        val done = reports.last().single()
        assertEquals(listOf("/video/1", RaiDownloadState.COMPLETED), listOf(done.playerSource, done.state))
        // The 720p variant is the second of the master playlist.
        assertEquals(1, tracker.downloadManager.downloadIndex.getDownload("/video/1")!!.request.streamKeys.single().streamIndex)
        until("the subtitle file") { File(done.downloadSubtitleList.single().path).readText().contains("Buonasera") }

        tracker.removeDownload(ctx, "/video/1")
        runService()
        until("removal") { reports.last().isEmpty() }
    }

    @Test
    fun aDownloadStartedAfterTheAppsTaskWasRemovedRuns() {
        val reports = mutableListOf<List<RaiDownloadItem>>()
        tracker.subscribeProgress { reports.add(it) }
        tracker.download(ctx, RaiDownloadItem(pathId = "/video/1", downloadableUrl = "$server/hls/master.m3u8"))
        runService()
        until("completion") { reports.lastOrNull()?.firstOrNull()?.state == RaiDownloadState.COMPLETED }
        service!!.get().onTaskRemoved(Intent())
        service!!.destroy() // the service stopped itself
        service = null

        tracker.subscribeProgress { reports.add(it) } // the task's removal ended the tracking
        tracker.download(ctx, RaiDownloadItem(pathId = "/video/5", downloadableUrl = "$server/hls/master.m3u8"))
        runService()
        until("the new download's completion") { reports.last().any { it.pathId == "/video/5" && it.state == RaiDownloadState.COMPLETED } }
    }

    @Test
    fun aStreamThatCannotBePreparedOrDownloadedIsReportedAsAnError() {
        val errors = mutableListOf<ErrorItem>()
        tracker.subscribeErrors { errors.add(it) }
        tracker.download(ctx, RaiDownloadItem(pathId = "/video/2", programPathId = "/program/7", downloadableUrl = "$server/missing.m3u8"))
        until("the preparation's error") { errors.isNotEmpty() }
        assertEquals(ErrorItem("/video/2", "/program/7", "Response code: 404"), errors.single())

        tracker.download(ctx, RaiDownloadItem(pathId = "/video/4", downloadableUrl = "$server/broken/master.m3u8"))
        runService()
        // The download manager tries five times more, waiting 0 to 4 s between tries: 10 s of the wait by themselves.
        until("the download's error", 40_000) { errors.size == 2 }
        assertEquals(listOf("/video/4", ""), errors[1].let { listOf(it.pathId, it.programPathId) })
    }

    @Test
    fun licenceRenewalReportsItsResult() {
        // Android installs the manifest's providers, WorkManager's start among them, as the app starts; Robolectric doesn't.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val results = mutableListOf<RenewLicenseResult>()
        tracker.subscribeRenewLicense { results.add(it) }
        tracker.renewLicense(ctx, RaiDownloadItem(pathId = "/video/3", downloadableUrl = "$server/hls/master.m3u8",
            drmLicenseUrl = "$server/licence", videoInfo = RaiDownloadItem.Info(id = "ContentItem-3")))
        until("the result") { results.isNotEmpty() }
        // No Widevine licence can be had here (an HLS stream has no DASH DRM data): the renewal fails.
        assertEquals(RenewLicenseResult("ContentItem-3", false), results.single())
    }
}

/**
 * Hands the intents sent to the download service (the tracker's, and the service's own restarts), in their order, to
 * the service, started once, as Android would.
 */
fun <S : Service> runDownloadService(service: ServiceController<S>?, type: Class<S>): ServiceController<S> {
    val app = RuntimeEnvironment.getApplication()
    var intent: Intent? = null
    until("the service's start") { shadowOf(app).nextStartedService?.also { intent = it } != null }
    var controller = (service ?: Robolectric.buildService(type).create()).withIntent(intent).startCommand(0, 1)
    generateSequence { shadowOf(app).nextStartedService }.forEach { controller = controller.withIntent(it).startCommand(0, 1) }
    return controller
}

/** Runs the main looper, moving the clock of every looper on, until [done]. */
fun until(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The device's network is up and validated, as a download's network requirement asks. */
fun networkUp(ctx: ReactApplicationContext) {
    val connectivity = ctx.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
}

/**
 * DiUtils and DownloadService keep their download singletons for the process; each test starts them
 * anew on its own app.
 */
fun resetDownloads() {
    DownloadService::class.java.getDeclaredField("downloadManagerHelpers").apply { isAccessible = true }
        .let { (it.get(null) as MutableMap<*, *>).clear() }
    DiUtils::class.java.declaredFields.filter { it.name != "INSTANCE" && it.type != String::class.java }.forEach {
        it.isAccessible = true
        (it.get(DiUtils) as? DownloadManager)?.release()
        (it.get(DiUtils) as? SimpleCache)?.release()
        it.set(DiUtils, null)
    }
}
