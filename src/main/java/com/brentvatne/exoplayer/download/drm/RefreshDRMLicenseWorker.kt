/*
 * Runs the license work defined in AbstractDRMLicenseWorker and reports each item's outcome:
 * notifyResult logs the content item id and the boolean result, then passes both to
 * raiDownloadTracker.emitRenewLicense.
 */
package com.brentvatne.exoplayer.download.drm

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters

class RefreshDRMLicenseWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : AbstractDRMLicenseWorker(appContext, workerParams) {
    override fun notifyResult(contentItemId: String, result: Boolean) {
        Log.d("DownloadLibrary", "NotifyResult. result: $result, contentItemId: $contentItemId")
        raiDownloadTracker.emitRenewLicense(contentItemId, result)
    }
}
