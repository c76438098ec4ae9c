/*
 * Wraps an ExoPlayerTrack with a display label and a mutable selection flag.
 */
package com.brarira.exoplayer.model

data class Track (
    val label: String,
    val trackInfo: ExoPlayerTrack,
    var isSelected: Boolean
)
