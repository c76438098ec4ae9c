/*
 * Readies a download item before queueing: it stores subtitles and the video and program images
 * locally, sets the player source, then sends the JSON-serialized item as request data to
 * RaiDownloadService. The item is changed in place, so the saved subtitle list and image values
 * end up in that JSON.
 */
package com.brentvatne.exoplayer.download

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.brentvatne.exoplayer.download.model.RaiDownloadItem
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RaiDownloadTracker.prepareDownloadItem(
    raiDownloadItem: RaiDownloadItem,
    applicationContext: ReactApplicationContext,
    helper: DownloadHelper
) {
    raiDownloadItem.downloadSubtitleList = saveSubtitle(
        applicationContext,
        raiDownloadItem.pathId.orEmpty(),
        raiDownloadItem.programPathId.orEmpty(),
        raiDownloadItem.downloadSubtitleList
    )
    // Must come before the request is built, because playerSource becomes the request id.
    raiDownloadItem.playerSource = getId(raiDownloadItem)
    // When videoInfo is null, the safe-call assignment skips the saveImage call entirely.
    raiDownloadItem.videoInfo?.templateImg =
        saveImage(applicationContext, raiDownloadItem.videoInfo?.templateImg.orEmpty(),  "JPEG_${raiDownloadItem.videoInfo?.id}_video")

    raiDownloadItem.programInfo?.templateImg =
        saveImage(applicationContext, raiDownloadItem.programInfo?.templateImg.orEmpty(), "JPEG_${raiDownloadItem.programInfo?.id}_program")

    // Only request building and the service start run on the main dispatcher; the saving steps run
    // on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        val downloadRequest = helper.getDownloadRequest(
            raiDownloadItem.playerSource.orEmpty(),
            Util.getUtf8Bytes(Gson().toJson(raiDownloadItem))
        )
        DownloadService.sendAddDownload(
            applicationContext,
            RaiDownloadService::class.java,
            downloadRequest,
            false
        )
    }
}
