/*
 * Wraps a failed download's path id, program path id and exception message into an ErrorItem and
 * emits it on the tracker's error flow, turning any nulls into empty strings.
 */
package com.brentvatne.exoplayer.download

import com.brentvatne.exoplayer.download.model.ErrorItem
import com.brentvatne.exoplayer.download.model.RaiDownloadItem

internal suspend fun RaiDownloadTracker.emitDownloadError(
    raiDownloadItem: RaiDownloadItem,
    finalException: Exception?
) {
    errorDownloadFlow.emit(
        ErrorItem(
            raiDownloadItem.pathId.orEmpty(),
            raiDownloadItem.programPathId.orEmpty(),
            finalException?.message.orEmpty()
        )
    )
}
