package it.evrinex.downloadold.model

/**
 * What checkAvailability finds: days left and "valid", "expired" or "unknown".
 */
data class DownloadExpire(
        val expirationDate: String?,
        var daysToExpire: Long,
        var downloadStatus: String
)
