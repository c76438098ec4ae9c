package com.brarira.download

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadManager
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.utils.toRaiDownloadItem

/**
 * The downloads of the download manager, by the content's id (contentItemId is the request id);
 * each request's data holds the item as it was stored (JSON).
 */
class RaiDownloadTracker(val downloadManager: DownloadManager) {

    /** The stored copy of [item] (with its local subtitles), else [item] itself. */
    fun getStoredItem(item: RaiDownloadItem): RaiDownloadItem =
        downloadManager.downloadIndex.getDownload(item.contentItemId)?.request?.data?.toRaiDownloadItem() ?: item

    /** The downloaded media of [item], or null when nothing is downloaded under its id. */
    fun getMediaItem(context: Context, item: RaiDownloadItem): MediaItem? =
        downloadManager.downloadIndex.getDownload(item.contentItemId)?.request?.toMediaItem()
}
