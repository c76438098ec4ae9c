package com.brentvatne.exoplayer.download

import com.brentvatne.exoplayer.download.model.RaiDownloadItem

// Passes each emitted list of download items to the task
internal class SubscribeProgress(private val task: (List<RaiDownloadItem>) -> Unit) {
    /**
     * Exceptions thrown by the task reach the caller; nothing here catches them.
     */
    suspend fun invoke(downloadItem: List<RaiDownloadItem>) = task(downloadItem)
}
