/*
 * Logs uncaught coroutine exceptions under the DownloadLibrary tag and does nothing else with
 * them.
 */
package com.brentvatne.exoplayer.download

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key can only be the CoroutineExceptionHandler.Key companion, so coroutines find this element
 * as the context's handler.
 */
class DownloadErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("DownloadLibrary", "Coroutine exception: ", exception)
    }
}
