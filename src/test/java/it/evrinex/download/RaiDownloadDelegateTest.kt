/*
 * Runs a real download through the delegate, the tracker and the download service under
 * Robolectric, then removes it; a second test saves a subtitle file from the local backend. The
 * delegate is built from Koin's tracker and services plus an in-memory download info store. The
 * service controller is kept in a field, so a second runService continues the same service and
 * teardown can destroy it before Koin stops. Progress is followed through the tracker's download
 * map observer and until, which polls a condition and names it in the failure message.
 */
package it.evrinex.download

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.brarira.DeviceDecoders
import com.brentvatne.exoplayer.download.runDownloadService
import com.brentvatne.exoplayer.download.until
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.download.delegate.RaiDownloadDelegateImpl
import it.evrinex.download.mapper.toRaiDownloadItem
import it.evrinex.downloadold.RaiDownloadService
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.local.model.DownloadInfo
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.services.utils.extensions.downloadSubtitleAndSave
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The Kotlin app's downloads as the download delegate starts and removes them, the download service doing the work. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class RaiDownloadDelegateTest {
    /**
     * Null until the first runService call.
     */
    private var service: ServiceController<RaiDownloadService>? = null

    @After
    fun stop() {
        // The service is destroyed first, while the Koin objects it uses still exist.
        service?.destroy()
        stopKoin()
    }

    @Test
    fun aVideoItemDownloadsCompletesAndIsRemoved() {
        DeviceDecoders.install()
        KotlinApp.startBackend()
        // Gives the active network internet and validated capabilities, so the app sees a working
        // connection before the download starts.
        networkUp()
        val koin = GlobalContext.get()
        val tracker = koin.get<RaiDownloadTracker>()
        // Built by hand so downloads use the in-memory info store; every remaining dependency is
        // resolved from Koin by type.
        val delegate = RaiDownloadDelegateImpl(tracker, InMemoryDownloadInfo, null, koin.get(), koin.get(), koin.get(), koin.get())
        val items = mutableListOf<List<RaiDownloadItem>>()
        // Records every list of downloads the tracker reports; the removal check waits until the
        // latest list is empty.
        tracker.addDownloadMapObserver(null) { items += it }

        // Uses user 101, the same user id itemOf gives the item.
        delegate.retrieveDownloads("101")
        delegate.startDownload(itemOf("/video/ilcommissario-ep1.json", koin.get()), RuntimeEnvironment.getApplication())
        // Starting a download only queues it; the service must run for the download to progress.
        runService()
        // The delegate reports JUST_COMPLETED, while the tracker's refreshed list shows the same
        // item as COMPLETED.
        until("completion") { delegate.getRaiDownloadItem("ContentItem-ep1")?.state == RaiDownloadState.JUST_COMPLETED }
        assertEquals(listOf("ContentItem-ep1"), tracker.refreshAndGetAllDownloads("101").filter { it.state == RaiDownloadState.COMPLETED }.map { it.contentItemId })

        delegate.removeDownload(listOf(delegate.getRaiDownloadItem("ContentItem-ep1")!!))
        // Removal is also carried out by the service, so it runs again.
        runService()
        until("removal") { items.lastOrNull()?.isEmpty() == true }
        assertEquals(null, tracker.getDownloadItem("ContentItem-ep1"))
    }

    @Test
    fun aDownloadsSubtitleIsSavedWhole() {
        KotlinApp.startBackend()
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "it.vtt")
        // The save is a suspending call, kept on the test thread by runBlocking. until then waits
        // for the file to have content before its first line is read.
        runBlocking { app.downloadSubtitleAndSave(app.filesDir, file.name, "http://localhost:18765/downloads/subs/it.vtt", GlobalContext.get().get()) }
        until("the subtitle") { file.length() > 0 }
        assertEquals("WEBVTT", file.readLines().first())
    }

    /** The item a download screen makes of a video: its document and the stream the media service resolves. */
    private fun itemOf(pathId: String, repository: MobileRepository): RaiDownloadItem = runBlocking {
        // Fetches the video document, asks the media service for its playlist and keeps the URL of
        // the entry typed main. Each !! fails the test if a step returns nothing.
        val video: VideoItemResponse = repository.getVideoItem(pathId).data!!
        val url = repository.getMobileMediapolisRelink(video.video!!.contentUrl!!, "Android", "7.1.3", true, "phone", "SLS")
            .data!!.playlist!!.first { it.type == "main" }.url!!
        // Unlike the mapper test's defaults, this item has geo checks switched off and the user in
        // Italy.
        video.toRaiDownloadItem("101", url, "", "", false, true, video.id!!, null, "http://localhost:18765/mobile", "http:")
    }

    private fun runService() {
        // Passing the previous controller lets the helper continue the same service instead of
        // starting another one.
        service = runDownloadService(service, RaiDownloadService::class.java)
    }

    private fun networkUp() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** The download info store (its Room database is not in the build). */
    private object InMemoryDownloadInfo : DownloadInfoLocalRepository {
        /**
         * Keyed by user id and content id, so saving the same pair again replaces the entry.
         * Deleting a pair that is not stored does nothing.
         */
        private val infos = mutableMapOf<Pair<String, String>, DownloadInfo>()
        /**
         * Seeks and plain saves both go through the same insert-or-replace.
         */
        override suspend fun saveSeek(downloadInfo: DownloadInfo) = saveOrUpdateDownloadInfo(downloadInfo)
        override suspend fun saveDownloadInfo(downloadInfo: DownloadInfo) = saveOrUpdateDownloadInfo(downloadInfo)
        override suspend fun saveOrUpdateDownloadInfo(downloadInfo: DownloadInfo) { infos[downloadInfo.userId to downloadInfo.contentId] = downloadInfo }
        override suspend fun saveOrUpdateDownloadInfoList(downloadInfoList: List<DownloadInfo>) = downloadInfoList.forEach { saveOrUpdateDownloadInfo(it) }
        /**
         * Does nothing, so expiration data is never kept.
         */
        override suspend fun updateExpirationDate(userId: String, contentId: String, expirationDate: String, daysToExpire: Long, downloadStatus: String) {}
        override suspend fun deleteDownloadInfo(downloadInfo: DownloadInfo) = deleteDownloadInfo(downloadInfo.userId, downloadInfo.contentId)
        override suspend fun deleteDownloadInfoList(downloadInfoList: List<DownloadInfo>) = downloadInfoList.forEach { deleteDownloadInfo(it) }
        override suspend fun getDownloadInfo(userId: String, contentId: String) = infos[userId to contentId]
        override suspend fun getDownloadInfoList() = infos.values.toList()
        override suspend fun deleteDownloadInfo(userId: String, contentId: String) { infos.remove(userId to contentId) }
    }
}
