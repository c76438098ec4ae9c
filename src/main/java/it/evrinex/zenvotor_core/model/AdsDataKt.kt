@file:JvmName("AdsDataKt")

package it.evrinex.zenvotor_core.model

import java.util.Date

fun AdsData?.hasAd(): Boolean = this != null && this.currentAd != null

fun AdsData?.hasNoAd(): Boolean = !hasAd()

/**
 * True when currentAdIndex equals totalAds as Int, e.g. index 3 of 3.
 */
fun AdsData.isLastAd() = currentAdIndex == totalAds.toInt()

fun AdsType.uniqueKey(): String = "${this.name}_${Date().time}"
