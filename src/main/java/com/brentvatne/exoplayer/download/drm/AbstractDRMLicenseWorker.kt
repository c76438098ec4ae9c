/*
 * doWork runs synchronously on WorkManager's background thread, so the blocking network calls stay
 * off the main thread. Each step can throw, and the single catch turns any failure into false, so
 * notifyResult runs exactly once per run. Only the manifest's first period is searched for DRM
 * data. The returned Result follows the same flag, and a failure is final: WorkManager does not
 * retry it.
 */
package com.brentvatne.exoplayer.download.drm

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brentvatne.exoplayer.download.RaiDownloadTracker
import com.brentvatne.exoplayer.download.model.RaiDownloadItem
import com.brentvatne.exoplayer.download.utils.DiUtils
import java.io.File
import java.io.IOException

/**
 * Fetches the offline Widevine licence of a downloaded content item (from its DASH manifest's DRM
 * data and its licence url) and keeps the key set id in the app's DRMLicenses folder as
 * DRM_LICENSE_<contentItemId>. Each subclass decides whom it tells the result.
 */
@OptIn(UnstableApi::class)
abstract class AbstractDRMLicenseWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    /**
     * Read when the worker is constructed; DiUtils gives the process-wide tracker, building it on
     * first use.
     */
    protected val raiDownloadTracker: RaiDownloadTracker = DiUtils.getDownloadTracker(appContext)

    abstract fun notifyResult(contentItemId: String, result: Boolean)

    override fun doWork(): Result {
        // A missing id is read as empty instead of stopping the work.
        val contentItemId = inputData.getString(KEY_CONTENT_ITEM_ID).orEmpty()
        val result = try {
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            val manifest = DashUtil.loadManifest(
                dataSourceFactory.createDataSource(),
                Uri.parse(inputData.getString(KEY_MANIFEST_URL).orEmpty())
            )
            // No DRM data in period 0 is turned into an exception, so it ends as false like any
            // other failure.
            val format = DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0))
                ?: throw IOException("No DRM data for $contentItemId")
            val helper = OfflineLicenseHelper.newWidevineInstance(
                inputData.getString(KEY_LICENSE_URL).orEmpty(),
                dataSourceFactory,
                DrmSessionEventListener.EventDispatcher()
            )
            // Released in finally, so the helper is freed whether or not the licence download
            // succeeds.
            val keySetId = try {
                helper.downloadLicense(format)
            } finally {
                helper.release()
            }
            // getDir creates the folder when absent; a file already there for the id is
            // overwritten with the new key set id.
            File(applicationContext.getDir(LICENSES_PATH, Context.MODE_PRIVATE), LICENSE_PREFIX + contentItemId)
                .writeBytes(keySetId)
            true
        } catch (e: Exception) {
            Log.e("DownloadLibrary", "DRM license of $contentItemId not fetched: ${e.message}")
            false
        }
        notifyResult(contentItemId, result)
        return if (result) Result.success() else Result.failure()
    }

    companion object {
        /**
         * These keys are shared by inputData and doWork, so both must change together.
         */
        private const val KEY_CONTENT_ITEM_ID = "contentItemId"
        private const val KEY_MANIFEST_URL = "manifestUrl"
        private const val KEY_LICENSE_URL = "licenseUrl"
        private const val LICENSES_PATH = "DRMLicenses"
        private const val LICENSE_PREFIX = "DRM_LICENSE_"

        /** The worker's input for [item]: the content item is the item's video. */
        fun inputData(item: RaiDownloadItem): Data = Data.Builder()
            .putString(KEY_CONTENT_ITEM_ID, item.videoInfo?.id.orEmpty())
            .putString(KEY_MANIFEST_URL, item.downloadableUrl.orEmpty())
            .putString(KEY_LICENSE_URL, item.drmLicenseUrl.orEmpty())
            .build()
    }
}
