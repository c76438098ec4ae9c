/*
 * Immutable holder for three Long values, with value-based equality and copy.
 */
package com.dradelix.modules

data class LiveStreamTimeInfo(
    val liveEdgeUnix: Long,
    val currentUnix: Long,
    val offsetMilliseconds: Long
)
