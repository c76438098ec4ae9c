package com.dradelix.example

import androidx.startup.InitializationProvider
import backend.BackendServer
import com.brentvatne.exoplayer.download.RaiDownloadService
import com.brentvatne.exoplayer.download.model.RaiDownloadItem
import com.brentvatne.exoplayer.download.model.RaiDownloadState
import com.brentvatne.exoplayer.download.model.RaiDownloadSubtitle
import com.brentvatne.exoplayer.download.networkUp
import com.brentvatne.exoplayer.download.runDownloadService
import com.brentvatne.exoplayer.download.until
import com.brentvatne.exoplayer.download.utils.DiUtils
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.Robolectric

/**
 * The downloads of the react-native-video add-on. No module in the tree exposes them to JavaScript, so this
 * drives their entry point, the tracker: download a stream of the backend, then remove it; a stream that
 * fails; a DRM licence renewal. The download service runs on the intents the tracker sends, as Android would.
 */
object DownloadsExample {
    fun run(ctx: ReactApplicationContext) {
        BackendServer.start()
        networkUp(ctx)
        Robolectric.setupContentProvider(InitializationProvider::class.java) // WorkManager's start (manifest)
        val server = "http://127.0.0.1:${BackendServer.PORT}/downloads"
        val tracker = DiUtils.getDownloadTracker(ctx)
        var last = emptyList<RaiDownloadItem>()
        tracker.subscribeProgress { items -> last = items; println("progress: " + items.map { "${it.pathId} ${it.state} ${it.downloadProgress}%" }) }
        val answers = mutableListOf<Any>()
        tracker.subscribeErrors { answers.add(it); println("error: $it") }
        tracker.subscribeRenewLicense { answers.add(it); println("licence renewal: $it") }

        tracker.download(ctx, RaiDownloadItem(pathId = "/video/1", programPathId = "/program/7",
            downloadableUrl = "$server/hls/master.m3u8", downloadSubtitleList = listOf(RaiDownloadSubtitle("it", "$server/subs/it.vtt"))))
        var service = runDownloadService(null, RaiDownloadService::class.java)
        until("the download") { last.any { it.state == RaiDownloadState.COMPLETED } }
        val download = tracker.downloadManager.downloadIndex.getDownload("/video/1")!!
        println("downloaded ${download.bytesDownloaded} bytes of ${download.request.uri}, variant ${download.request.streamKeys}; subtitles ${last[0].downloadSubtitleList}")
        tracker.removeDownload(ctx, "/video/1")
        service = runDownloadService(service, RaiDownloadService::class.java)
        until("the removal") { last.isEmpty() }

        tracker.download(ctx, RaiDownloadItem(pathId = "/video/2", downloadableUrl = "$server/missing.m3u8"))
        tracker.renewLicense(ctx, RaiDownloadItem(pathId = "/video/3", downloadableUrl = "$server/hls/master.m3u8",
            drmLicenseUrl = "$server/licence", videoInfo = RaiDownloadItem.Info(id = "ContentItem-3")))
        until("the error and the renewal") { answers.size == 2 }
        service.destroy()
    }
}
