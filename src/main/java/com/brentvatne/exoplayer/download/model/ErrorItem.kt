package com.brentvatne.exoplayer.download.model

/** A failed download: which item, and why. */
data class ErrorItem(
    val pathId: String,
    val programPathId: String,
    val message: String
)
