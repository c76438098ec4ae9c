/*
 * Converts React Native maps to JSON and forwards a config's optout setting to a Nielsen SDK
 * instance.
 */
package com.dradelix.analytics.nielsen

import com.facebook.react.bridge.ReadableMap
import com.nielsen.app.sdk.AppSdk
import org.json.JSONObject

internal object NielsenInterop {

    private const val OPT_OUT_TRUE = "nielsenappsdk://1"
    private const val OPT_OUT_FALSE = "nielsenappsdk://0"

    fun toJson(map: ReadableMap): JSONObject = JSONObject(map.toHashMap())

    fun applyOptOut(instance: AppSdk?, configJson: JSONObject) {
        // A missing key, or any value but true (case ignored), counts as not opted out.
        val optedOut = configJson.optString("optout", "false").equals("true", ignoreCase = true)
        instance?.userOptOut(if (optedOut) OPT_OUT_TRUE else OPT_OUT_FALSE)
    }
}
