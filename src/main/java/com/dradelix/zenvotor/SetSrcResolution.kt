/*
 * Resolves the set-src promise with true; if resolving throws, logs and rejects with
 * SET_SRC_ERROR.
 */
package com.dradelix.zenvotor

import android.util.Log

import com.facebook.react.bridge.Promise

internal fun ZenvotorModule.resolveSetSrc(promise: Promise) {
    try {
        promise.resolve(true)
    } catch (e: Exception) {
        Log.e("ZenvotorModule", "Error setting src", e)
        promise.reject("SET_SRC_ERROR", e.message, e)
    }
}
