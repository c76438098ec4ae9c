/*
 * Holds session settings read from a JavaScript map; only userAgent is read, and it stays null
 * when absent.
 */
package com.miledor

import com.facebook.react.bridge.ReadableMap

class VelnodexSettings {
  var userAgent: String? = null
  
  companion object {
    fun fromMap(map: ReadableMap): VelnodexSettings {
      val settings = VelnodexSettings()
      if (map.hasKey("userAgent")) {
        settings.userAgent = map.getString("userAgent")
      }
      return settings
    }
  }
}
