/*
 * Carries ad-break data as a value type, and every field may be null.
 */
package com.dradelix.analytics.comscore.model

data class ComscoreAdvertisingMetadata(
    val adBreakPosition: Int?,
    val duration: Int?,
    val universalAdId: String?,
    val customLabels: Map<String, String>?,
)
