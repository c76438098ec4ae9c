package it.evrinex.zenvotor_core.model

import tv.zenvotor.smartclientcore.PublicAd

/**
 * totalAds is a Number; isLastAd compares it after toInt, dropping any fraction.
 */
data class AdsData(
    var currentAdIndex: Int = 0,
    val totalAds: Number = 0,
    var currentAd: PublicAd? = null,
    var type: AdsType? = null
)
