/*
 * Tracks the ad being shown within a run of ads, with null-tolerant helpers and a time-stamped key
 * per ad type.
 */
package it.evrinex.zenvotor_core.model

import tv.zenvotor.smartclientcore.PublicAd
import java.util.Date

data class AdsData(
    var currentAdIndex: Int = 0,
    val totalAds: Number = 0,
    var currentAd: PublicAd? = null,
    var type: AdsType? = null
)

fun AdsData?.hasAd(): Boolean = this != null && this.currentAd != null

fun AdsData?.hasNoAd(): Boolean = !hasAd()

/**
 * totalAds is truncated by toInt, so 3.9 counts as 3.
 */
fun AdsData.isLastAd() = currentAdIndex == totalAds.toInt()

fun AdsType.uniqueKey(): String = "${this.name}_${Date().time}"
