@file:JvmName("RecordException")

package it.evrinex.analytics.utils

import android.util.Log

/** Reports a handled error (to the log: the crash reporting service is not part of this build). */
fun Throwable?.recordException() {
    Log.e("recordException", "handled error", this)
}

@JvmName("recordThrowableException")
fun recordException(throwable: Throwable?) = throwable.recordException()

fun recordThrowable(throwable: Throwable?) = throwable.recordException()
