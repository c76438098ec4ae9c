/*
 * Passes the download list unchanged to the callback in the calling coroutine.
 */
package com.brentvatne.exoplayer.download

import com.brentvatne.exoplayer.download.model.RaiDownloadItem

internal suspend fun subscribeDownloadsTask(
    list: List<RaiDownloadItem>,
    downloadsTask: (List<RaiDownloadItem>) -> Unit
) {
    downloadsTask.invoke(list)
}
