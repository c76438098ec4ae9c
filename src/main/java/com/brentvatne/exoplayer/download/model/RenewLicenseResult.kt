package com.brentvatne.exoplayer.download.model

/** Whether the DRM licence of a downloaded content item was renewed. */
data class RenewLicenseResult(
    val contentItemId: String,
    val result: Boolean
)
