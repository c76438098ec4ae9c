package it.evrinex.downloadold

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.gson.Gson
import it.evrinex.downloadold.infrastracture.data.RaiDownloadRepository
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.downloadold.utils.toRaiDownloadItem
import it.evrinex.downloadold.utils.toRaiDownloadState
import java.io.IOException

/**
 * Follows the downloads of the download manager for the user whose downloads are retrieved: each
 * request (its id is the content's id) carries the item as JSON; the tracker keeps the items with
 * their state, progress and size, publishes them to its observers, and asks the download service
 * to add, stop, resume and remove downloads.
 */
class RaiDownloadTracker(
    private val context: Context,
    private val dataSourceFactory: DefaultDataSource.Factory,
    private val httpDataSourceFactory: DefaultHttpDataSource.Factory,
    private val downloadManager: DownloadManager,
    private val raiDownloadRepository: RaiDownloadRepository
) {
    private val gson = Gson()
    private val downloads = LinkedHashMap<String, RaiDownloadItem>()
    private val downloadMap = MutableLiveData<List<RaiDownloadItem>>()
    private val removeDownload = MutableLiveData<Boolean>()
    private val _downloadCompleted = MutableLiveData<RaiDownloadItem>()
    private var userId: String? = null

    /** The last download that completed. */
    val downloadCompleted: LiveData<RaiDownloadItem> = _downloadCompleted

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
                val item = download.toItem(forceCompleteState = false) ?: return
                if (userId != null && item.user != userId) return
                put(item)
                // Set, not posted (the download manager tells on the main thread): two completions in a row both reach its observers.
                if (download.state == Download.STATE_COMPLETED) _downloadCompleted.value = item
            }

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                val removed = synchronized(downloads) { downloads.remove(download.request.id) }
                if (removed != null) {
                    publish()
                    removeDownload.postValue(true)
                }
            }
        })
    }

    fun getDownloadItem(uniqueName: String): RaiDownloadItem? = synchronized(downloads) { downloads[uniqueName] }

    /** The completed downloads of the user (the downloads page asks when it opens): those just completed count as completed from now. */
    fun getDownloadedItems(): List<RaiDownloadItem> = synchronized(downloads) {
        downloads.values.filter { it.state == RaiDownloadState.JUST_COMPLETED }.forEach { it.state = RaiDownloadState.COMPLETED }
        downloads.values.filter { it.state == RaiDownloadState.COMPLETED }
    }.also { publish() }

    /** Loads the downloads of [userId] from the download index (the items of other users stay out). */
    fun retrieveDownloads(userId: String) {
        this.userId = userId
        val items = mutableListOf<RaiDownloadItem>()
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) cursor.download.toItem()?.takeIf { it.user == userId }?.let(items::add)
        }
        synchronized(downloads) {
            downloads.clear()
            items.forEach { downloads[it.contentItemId] = it }
        }
        publish()
    }

    fun refreshAndGetAllDownloads(userId: String): List<RaiDownloadItem> {
        retrieveDownloads(userId)
        return synchronized(downloads) { downloads.values.toList() }
    }

    /** Adds items that the download manager doesn't hold (downloads of the legacy store). */
    fun loadDownloadsInMap(items: List<RaiDownloadItem>) {
        synchronized(downloads) { items.forEach { downloads.putIfAbsent(it.contentItemId, it) } }
        publish()
    }

    fun replaceDownloadItem(item: RaiDownloadItem) = put(item)

    /** Drops an item removed elsewhere (e.g. by the legacy store). */
    fun downloadRemoved(item: RaiDownloadItem) {
        synchronized(downloads) { downloads.remove(item.contentItemId) }
        publish()
        removeDownload.postValue(true)
    }

    /** Forgets the user's downloads (at logout); the files stay for the next sign-in. */
    fun cleanDownloads() {
        userId = null
        synchronized(downloads) { downloads.clear() }
        publish()
    }

    /**
     * Prepares the item's stream (its downloadable address, with its licence server when
     * protected) and asks the download service to download it, the item stored in the request.
     */
    fun startDownload(item: RaiDownloadItem, context: Context) {
        val mediaItem = MediaItem.Builder().setUri(Uri.parse(item.downloadableUrl)).apply {
            if (item.drmLicenseUrl.isNotBlank()) {
                setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(item.drmLicenseUrl).build())
            }
        }.build()
        val helper = DownloadHelper.forMediaItem(context, mediaItem, DefaultRenderersFactory(context), dataSourceFactory)
        put(item.apply { state = RaiDownloadState.QUEUED; downloadDate = System.currentTimeMillis() })
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper) {
                val request = helper.getDownloadRequest(item.contentItemId, gson.toJson(item).toByteArray())
                DownloadService.sendAddDownload(context, RaiDownloadService::class.java, request, false)
                helper.release()
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                put(item.apply { state = RaiDownloadState.FAILED })
                helper.release()
            }
        })
    }

    fun pauseDownload(uniqueName: String) =
        DownloadService.sendSetStopReason(context, RaiDownloadService::class.java, uniqueName, STOP_REASON_PAUSED, false)

    fun resumeDownload(uniqueName: String) =
        DownloadService.sendSetStopReason(context, RaiDownloadService::class.java, uniqueName, Download.STOP_REASON_NONE, false)

    fun pauseAllDownloads() = DownloadService.sendPauseDownloads(context, RaiDownloadService::class.java, false)

    fun resumeAllDownloads() = DownloadService.sendResumeDownloads(context, RaiDownloadService::class.java, false)

    fun removeSelectedDownload(uniqueNames: List<String>) = uniqueNames.forEach {
        DownloadService.sendRemoveDownload(context, RaiDownloadService::class.java, it, false)
    }

    /** Seconds left on the offline licence of a protected download (0 for none or an expired one). */
    fun checkDrmLicenseDuration(contentItemId: String, drmLicenseUrl: String): Long {
        val keySetId = downloadManager.downloadIndex.getDownload(contentItemId)?.request?.keySetId ?: return 0L
        val helper = OfflineLicenseHelper.newWidevineInstance(drmLicenseUrl, httpDataSourceFactory, DrmSessionEventListener.EventDispatcher())
        return try {
            helper.getLicenseDurationRemainingSec(keySetId).first
        } catch (e: Exception) {
            0L
        } finally {
            helper.release()
        }
    }

    /** Calls [onChange] with all the items each time one changes (forever when [owner] is null). */
    fun addDownloadMapObserver(owner: LifecycleOwner?, onChange: (List<RaiDownloadItem>) -> Unit) {
        val observer = Observer<List<RaiDownloadItem>> { onChange(it) }
        if (owner == null) downloadMap.observeForever(observer) else downloadMap.observe(owner, observer)
    }

    fun observeRemoveDownload(owner: LifecycleOwner, observer: Observer<Boolean>) = removeDownload.observe(owner, observer)

    fun removeDeleteDownloadObserver(observer: Observer<Boolean>) = removeDownload.removeObserver(observer)

    private fun put(item: RaiDownloadItem) {
        synchronized(downloads) { downloads[item.contentItemId] = item }
        publish()
    }

    private fun publish() = downloadMap.postValue(synchronized(downloads) { downloads.values.toList() })

    private fun Download.toItem(forceCompleteState: Boolean = true): RaiDownloadItem? =
        request.data.toRaiDownloadItem()?.apply {
            state = toRaiDownloadState(forceCompleteState)
            downloadProgress = percentDownloaded.coerceAtLeast(0f)
            downloadSizeMb = bytesDownloaded / (1024 * 1024)
        }

    private companion object {
        /** The stop reason of a download the user paused. */
        const val STOP_REASON_PAUSED = 1
    }
}
