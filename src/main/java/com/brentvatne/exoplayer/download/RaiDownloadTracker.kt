/*
 * Maps DownloadManager downloads to RaiDownloadItem lists by decoding the JSON in each request's
 * data, and sends them through shared flows that the subscribe methods collect on the main thread.
 * The manager's listener re-emits the whole list on each change, starts a one-second poll while
 * anything downloads, and passes failed downloads to emitDownloadError. download lets
 * DownloadHelper prepare the stream, picks the video track, then prepares the item on an IO
 * coroutine, while DRM licences are fetched by queued WorkManager jobs.
 */
package com.brentvatne.exoplayer.download

import android.content.Context
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brentvatne.exoplayer.download.drm.AbstractDRMLicenseWorker
import com.brentvatne.exoplayer.download.drm.DRMLicenseWorker
import com.brentvatne.exoplayer.download.drm.RefreshDRMLicenseWorker
import com.brentvatne.exoplayer.download.model.ErrorItem
import com.brentvatne.exoplayer.download.model.RaiDownloadItem
import com.brentvatne.exoplayer.download.model.RaiDownloadState
import com.brentvatne.exoplayer.download.model.RaiDownloadSubtitle
import com.brentvatne.exoplayer.download.model.RenewLicenseResult
import com.brentvatne.exoplayer.download.model.Track
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Follows the app's downloads on the DownloadManager; its tracking jobs run in [trackingScope].
 * [download] starts a download, [removeDownload] and [renewLicense] act on one; the subscribe
 * calls hand the downloads' progress, errors and licence renewals to the caller's tasks.
 */
@OptIn(UnstableApi::class)
class RaiDownloadTracker(val downloadManager: DownloadManager) {
    /**
     * SupervisorJob keeps one failing child from cancelling the rest; children run on the main
     * thread unless given another dispatcher, as the IO preparation is.
     */
    internal val trackingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * There is no replay, so an error sent while nobody collects is lost. With collectors, up to
     * BUFFER values wait for the slowest one, after which tryEmit fails and drops the value; the
     * renewal flow behaves the same.
     */
    internal val errorDownloadFlow = MutableSharedFlow<ErrorItem>(extraBufferCapacity = BUFFER)
    private val renewLicenseFlow = MutableSharedFlow<RenewLicenseResult>(extraBufferCapacity = BUFFER)
    /**
     * replay = 1 hands each new progress subscriber the latest list at once.
     */
    private val progressFlow = MutableSharedFlow<List<RaiDownloadItem>>(replay = 1, extraBufferCapacity = BUFFER)
    private val httpClient = OkHttpClient()
    private var progressJob: Job? = null

    private interface SubtitleApi {
        @GET
        fun getSubtitleFile(@Url url: String): Call<ResponseBody>
    }

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                // A failed download is reported only when its request data decodes, as
                // toRaiDownloadItem gives null otherwise.
                if (download.state == Download.STATE_FAILED) {
                    download.toRaiDownloadItem()?.let { trackingScope.launch { emitDownloadError(it, finalException) } }
                }
                emitProgress()
                // While a download runs, its progress is reported every second.
                if (download.state == Download.STATE_DOWNLOADING && progressJob?.isActive != true) {
                    // The null-safe check also starts a poll when none was ever made; an active
                    // poll is reused instead of doubled.
                    progressJob = trackingScope.launch {
                        // The loop ends once no current download is downloading, e.g. all paused
                        // or finished; a later DOWNLOADING change starts a fresh poll.
                        while (downloadManager.currentDownloads.any { it.state == Download.STATE_DOWNLOADING }) {
                            delay(PROGRESS_INTERVAL_MS)
                            emitProgress()
                        }
                    }
                }
            }

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                emitProgress()
            }
        })
    }

    /**
     * Starts the download of [raiDownloadItem]: prepares its stream, keeps the tallest video
     * track, then hands the request to the download service. A DRM item's licence is fetched
     * beside it.
     */
    fun download(applicationContext: ReactApplicationContext, raiDownloadItem: RaiDownloadItem) {
        val helper = DownloadHelper.forMediaItem(
            applicationContext,
            MediaItem.fromUri(raiDownloadItem.downloadableUrl.orEmpty()),
            DefaultRenderersFactory(applicationContext),
            DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        )
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                // Track overrides are set before the item is prepared from the helper, so this
                // must come first.
                selectTallestVideoTrack(applicationContext, helper)
                // Exceptions thrown inside go to DownloadErrorHandler; the supervisor scope keeps
                // them from cancelling other tracking jobs.
                trackingScope.launch(Dispatchers.IO + DownloadErrorHandler(CoroutineExceptionHandler.Key)) {
                    try {
                        prepareDownloadItem(raiDownloadItem, applicationContext, helper)
                    } finally {
                        helper.release()
                    }
                }
                // A non-blank licence url marks the item as DRM; its licence job is queued beside
                // the preparation, not after it.
                if (!raiDownloadItem.drmLicenseUrl.isNullOrBlank()) {
                    enqueueLicenseWork(applicationContext, DRMLicenseWorker::class.java, raiDownloadItem)
                }
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                // Released at once, then the error is reported from the main-thread scope.
                helper.release()
                trackingScope.launch { emitDownloadError(raiDownloadItem, e) }
            }
        })
    }

    fun removeDownload(context: Context, id: String) {
        // false: the removal is sent without starting the service in the foreground.
        DownloadService.sendRemoveDownload(context, RaiDownloadService::class.java, id, false)
    }

    fun renewLicense(context: Context, raiDownloadItem: RaiDownloadItem) {
        enqueueLicenseWork(context, RefreshDRMLicenseWorker::class.java, raiDownloadItem)
    }

    fun subscribeDownloads(downloadsTask: (List<RaiDownloadItem>) -> Unit) {
        // currentItems is read once when the coroutine starts, and subscribeDownloadsTask gets
        // that snapshot with the task.
        trackingScope.launch { subscribeDownloadsTask(currentItems(), downloadsTask) }
    }

    fun subscribeProgress(task: (List<RaiDownloadItem>) -> Unit) {
        // Collects until the scope's children are cancelled; thanks to replay the task first gets
        // the latest list, with a new wrapper for each list.
        trackingScope.launch { progressFlow.collect { SubscribeProgress(task).invoke(it) } }
    }

    fun subscribeErrors(errorTask: (ErrorItem) -> Unit) {
        trackingScope.launch { errorDownloadFlow.collect { subscribeErrorTask(it, errorTask) } }
    }

    fun subscribeRenewLicense(task: (RenewLicenseResult) -> Unit) {
        trackingScope.launch { renewLicenseFlow.collect { SubscribeRenewLicense(task).invoke(it) } }
    }

    fun emitRenewLicense(contentItemId: String, result: Boolean) {
        renewLicenseFlow.tryEmit(RenewLicenseResult(contentItemId, result))
    }

    /** Stops every tracking job and pauses the downloads, as when the app's task is removed. */
    fun stopAllDownloadsAndTracking(context: Context) {
        // cancelChildren leaves the scope usable: later subscribe calls work, but existing
        // subscriptions and the poll must be started again.
        trackingScope.coroutineContext.cancelChildren()
        downloadManager.pauseDownloads()
    }

    /** The download request's id: the item's path id, which the player's download source names. */
    internal fun getId(raiDownloadItem: RaiDownloadItem): String? = raiDownloadItem.pathId

    /**
     * Saves each subtitle to the app's files (the file is written when its download answers) and
     * gives the list with the local paths.
     */
    internal fun saveSubtitle(
        context: Context,
        pathId: String,
        programPathId: String,
        subtitles: List<RaiDownloadSubtitle>
    ): List<RaiDownloadSubtitle> = subtitles.map { subtitle ->
        val file = File(File(context.filesDir, "subtitles/${fileName(programPathId)}"), "${fileName(pathId)}_${subtitle.language}.vtt")
        file.parentFile?.mkdirs()
        // Retrofit needs a base url, here the subtitle's host root; toHttpUrl throws on an invalid
        // url, ending the whole mapping. The call runs asynchronously.
        Retrofit.Builder().baseUrl(subtitle.url.toHttpUrl().resolve("/")!!).build()
            .create(SubtitleApi::class.java)
            .getSubtitleFile(subtitle.url)
            .enqueue(SubtitleDownloadCallback(file))
        // The path is returned before the file exists; e.g. pathId a/b and language en give
        // a_b_en.vtt under the program's folder.
        subtitle.copy(path = file.absolutePath)
    }

    /** Saves the image at [url] as [name] in the app's files; gives its path, or [url] when it can't. */
    internal fun saveImage(context: Context, url: String, name: String): String {
        if (url.isBlank()) return url
        return try {
            // execute blocks the calling thread; use closes the response on every path.
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // Every image is written as .jpg under images/, whatever its type; the same name
                // overwrites the earlier file.
                val file = File(File(context.filesDir, "images"), "$name.jpg")
                file.parentFile?.mkdirs()
                file.writeBytes(response.body!!.bytes())
                file.absolutePath
            }
        } catch (e: Exception) {
            // Any failure, including a non-2xx answer, is logged and the remote url kept, so
            // callers still have a url to show.
            Log.e("DownloadLibrary", "Error while saving image $url: ${e.message}")
            url
        }
    }

    private fun selectTallestVideoTrack(context: Context, helper: DownloadHelper) {
        for (period in 0 until helper.periodCount) {
            // Each format of each video group is a candidate; the first after sorting with
            // HeightDescendingComparator is kept.
            val tallest = helper.getTracks(period).groups
                .filter { it.type == C.TRACK_TYPE_VIDEO }
                .flatMap { group -> (0 until group.length).map { Track(Track.TrackInfo(group.getTrackFormat(it), group.mediaTrackGroup, it)) } }
                .sortedWith(HeightDescendingComparator())
                .firstOrNull() ?: continue
            // Replacing the selection overrides the video type with this one track, leaving other
            // types at their defaults.
            helper.replaceTrackSelections(
                period,
                DownloadHelper.getDefaultTrackSelectorParameters(context).buildUpon()
                    .setOverrideForType(TrackSelectionOverride(tallest.trackInfo.group, tallest.trackInfo.trackIndex))
                    .build()
            )
        }
    }

    private fun enqueueLicenseWork(context: Context, worker: Class<out ListenableWorker>, item: RaiDownloadItem) {
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequest.Builder(worker).setInputData(AbstractDRMLicenseWorker.inputData(item)).build()
        )
    }

    private fun emitProgress() {
        progressFlow.tryEmit(currentItems())
    }

    private fun currentItems(): List<RaiDownloadItem> {
        val items = mutableListOf<RaiDownloadItem>()
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                cursor.download.toRaiDownloadItem()?.let { items.add(it) }
            }
        }
        return items
    }

    private fun Download.toRaiDownloadItem(): RaiDownloadItem? = try {
        // Fields come from the stored JSON; state, progress and size are then overwritten from the
        // live download.
        Gson().fromJson(Util.fromUtf8Bytes(request.data), RaiDownloadItem::class.java)?.apply {
            // this@toRaiDownloadItem names the Download's state, since plain state inside apply is
            // the item's; unlisted states become QUEUED.
            state = when (this@toRaiDownloadItem.state) {
                Download.STATE_STOPPED -> RaiDownloadState.STOPPED
                Download.STATE_DOWNLOADING -> RaiDownloadState.DOWNLOADING
                Download.STATE_COMPLETED -> RaiDownloadState.COMPLETED
                Download.STATE_FAILED -> RaiDownloadState.FAILED
                Download.STATE_REMOVING -> RaiDownloadState.REMOVING
                Download.STATE_RESTARTING -> RaiDownloadState.RESTARTING
                else -> RaiDownloadState.QUEUED
            }
            // percentDownloaded is C.PERCENTAGE_UNSET, which is negative, while unknown;
            // coerceAtLeast turns that into 0.
            downloadProgress = percentDownloaded.coerceAtLeast(0f)
            // Integer division truncates: 3,500,000 bytes gives 3 MB.
            downloadSizeMb = bytesDownloaded / BYTES_PER_MB
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Any character but letters, digits, dot, underscore and hyphen becomes _, e.g. a/b c becomes
     * a_b_c, so ids add no folder levels.
     */
    private fun fileName(id: String) = id.replace(Regex("[^A-Za-z0-9._-]"), "_")

    private companion object {
        const val BUFFER = 16
        const val PROGRESS_INTERVAL_MS = 1000L
        const val BYTES_PER_MB = 1024L * 1024L
    }
}
