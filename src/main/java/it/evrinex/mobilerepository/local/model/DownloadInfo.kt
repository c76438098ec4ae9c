/*
 * Plain model of one user's record for one content, mirrored field for field by DownloadInfoDTO
 * for storage.
 */
package it.evrinex.mobilerepository.local.model

/**
 * Only the two ids are fixed and non-null; progress, expiry and status may stay null when unknown.
 */
data class DownloadInfo(
        val userId: String,
        val contentId: String,
        var firstTimeSeen: Long?,
        var userProgressPercent: Int?,
        var userProgressSec: Long?,
        var expirationDate: String?,
        var daysToExpire: Long?,
        var downloadStatus: String?)
