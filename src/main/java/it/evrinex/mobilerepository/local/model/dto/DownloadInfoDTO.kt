/*
 * Room entity for download records keyed by the user and content pair, plus two extension
 * functions that copy every field between it and the DownloadInfo model.
 */
package it.evrinex.mobilerepository.local.model.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import it.evrinex.mobilerepository.local.model.DownloadInfo

// One row per user and content, in the table and columns the DAO's queries name
@Entity(tableName = "download_info", primaryKeys = ["user_id", "content_id"])
data class DownloadInfoDTO(
        @ColumnInfo(name = "user_id") val userId: String,
        @ColumnInfo(name = "content_id") val contentId: String,
        var firstTimeSeen: Long?,
        var userProgressPercent: Int?,
        var userProgressSec: Long?,
        var expirationDate: String?,
        var daysToExpire: Long?,
        var downloadStatus: String?
)


/**
 * Arguments go by position, so both classes must keep one field order; swapping the three Long?
 * fields would still compile.
 */
fun DownloadInfoDTO.toModel(): DownloadInfo = DownloadInfo(userId, contentId, firstTimeSeen, userProgressPercent, userProgressSec, expirationDate, daysToExpire, downloadStatus)


/**
 * Inverse of toModel; a round trip yields an equal DTO, since both data classes compare all
 * fields.
 */
fun DownloadInfo.toDto(): DownloadInfoDTO = DownloadInfoDTO(userId, contentId, firstTimeSeen, userProgressPercent, userProgressSec, expirationDate, daysToExpire, downloadStatus)
