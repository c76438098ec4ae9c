package it.evrinex.ui.tvguide.palimpsest.uimodel

/** A channel of the TV guide's strip: its name, its live page and whether it is the one shown. */
data class ChannelEntity(
    val name: String?,
    val absolutePath: String?,
    val isSelected: Boolean
)

/** A day of the TV guide's strip: its short and full labels, its date ("dd-mm-yyyy"), whether shown. */
data class DayEntity(
    val label: String,
    val fullLabel: String,
    val date: String?,
    val isSelected: Boolean
)

/**
 * An event of a channel's schedule: its time, title, text, image and page; the one on the air
 * carries the channel's live page.
 */
data class ProgramEntity(
    val hour: String,
    val name: String,
    val description: String,
    val durationInMinutes: String,
    val image: String,
    val pathId: String,
    val livePathId: String?
)
