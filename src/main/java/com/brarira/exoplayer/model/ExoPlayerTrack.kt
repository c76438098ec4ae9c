/*
 * Pairs an ExoPlayer Format with the group and track indices that locate it.
 */
package com.brarira.exoplayer.model

import com.google.android.exoplayer2.Format

data class ExoPlayerTrack(
    val format: Format,
    val groupIndex: Int,
    val trackIndex: Int
)
