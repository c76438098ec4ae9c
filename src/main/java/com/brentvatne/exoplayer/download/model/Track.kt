package com.brentvatne.exoplayer.download.model

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

/** A track that a download may take: its format and where it stands in the media's track groups. */
data class Track(
    val trackInfo: TrackInfo
) {
    data class TrackInfo(
        val format: Format,
        val group: TrackGroup,
        val trackIndex: Int
    )
}
