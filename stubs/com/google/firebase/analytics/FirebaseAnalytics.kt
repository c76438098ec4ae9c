/*
 * Stand-in for Firebase Analytics (not served): the called members. Logged events are only written
 * to the log.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /** Whether the app lets analytics be collected (on until the app says otherwise). */
    var collectionEnabled = true
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
        Log.d("FirebaseAnalytics", "collection enabled: $enabled")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "$name $params")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
