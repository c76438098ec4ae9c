// Stand-in for react-native-video's ReactBridgeUtils (not served on Maven Central): safe reads from
// the bridge maps the library is handed.
package com.brentvatne.common.toolbox

import com.facebook.react.bridge.ReadableMap

object ReactBridgeUtils {
  /** The string under key, or fallback when the map is null or has no (or a null) value there. */
  @JvmStatic
  fun safeGetString(map: ReadableMap?, key: String, fallback: String?): String? =
    if (map != null && map.hasKey(key)) map.getString(key) ?: fallback else fallback
}
