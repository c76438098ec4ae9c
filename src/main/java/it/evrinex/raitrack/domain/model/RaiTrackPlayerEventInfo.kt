package it.evrinex.raitrack.domain.model

/** The player's side of a play event: position (s), picture height, event name and decile reached. */
data class RaiTrackPlayerEventInfo(
    val currentTime: Long,
    val gradeQualityContent: Int,
    val playerEvent: String,
    val timePercent: Int
)
