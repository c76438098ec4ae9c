package com.brentvatne.exoplayer.download

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Follows the app's downloads on the DownloadManager; its tracking jobs run in [trackingScope].
 */
@OptIn(UnstableApi::class)
class RaiDownloadTracker(val downloadManager: DownloadManager) {
    internal val trackingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Stops every tracking job and pauses the downloads, as when the app's task is removed. */
    fun stopAllDownloadsAndTracking(context: Context) {
        trackingScope.coroutineContext.cancelChildren()
        downloadManager.pauseDownloads()
    }
}
