/*
 * Runs the license work defined in AbstractDRMLicenseWorker and discards each per-item result,
 * because notifyResult here does nothing.
 */
package com.brentvatne.exoplayer.download.drm

import android.content.Context
import androidx.work.WorkerParameters

class DRMLicenseWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : AbstractDRMLicenseWorker(appContext, workerParams) {
    override fun notifyResult(contentItemId: String, result: Boolean) {
        // Nothing to do
    }
}
