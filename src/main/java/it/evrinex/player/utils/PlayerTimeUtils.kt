package it.evrinex.player.utils

import it.evrinex.apiclient.durationInMillis

/** Minutes and seconds of a span of [millis] (negative spans count as 0). */
fun durationMinSec(millis: Long): Pair<Long, Long> {
    val seconds = millis.coerceAtLeast(0) / 1000
    return seconds / 60 to seconds % 60
}

/** "m:ss", e.g. 1:05. */
fun Pair<Long, Long>.getCountdownAsString(): String = "%d:%02d".format(first, second)

/** A "HH:mm:ss" duration in seconds. */
fun String.getDurationSec(): Long = durationInMillis(this) / 1000
