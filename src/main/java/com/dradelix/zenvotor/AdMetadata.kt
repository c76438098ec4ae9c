/*
 * Holds the values that describe one ad and copies them into a React Native bridge map, with each
 * value under its property's name.
 */
package com.dradelix.zenvotor

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

class AdMetadata(
  val totalAds: Int,
  val currentAd: Int,
  val hasClickThrough: Boolean,
  val isSkippable: Boolean,
  val skipOffset: Int,
  val universalAdId: String,
  val creativeId: String,
  val duration: Int,
  val adBreakPosition: Int?
) {
  /**
   * Converte i metadata in una WritableMap per React Native
   */
  fun toWritableMap(): WritableMap {
    return Arguments.createMap().apply {
      putInt("totalAds", totalAds)
      putInt("currentAd", currentAd)
      putBoolean("hasClickThrough", hasClickThrough)
      putBoolean("isSkippable", isSkippable)
      putInt("skipOffset", skipOffset)
      putString("universalAdId", universalAdId)
      putString("creativeId", creativeId)
      putInt("duration", duration)
      // A null position is written as an explicit null entry rather than left out, so the key is
      // always present; in the else branch, the stable val is smart-cast to a non-null Int for
      // putInt.
      if (adBreakPosition == null) {
        putNull("adBreakPosition")
      } else {
        putInt("adBreakPosition", adBreakPosition)
      }
    }
  }
}
