package it.evrinex.ui.player.uimodel

import it.evrinex.apiclient.model.response.Video

/** An episode of the program playing, as its list shows it. */
data class EpisodeItem(
    val id: String?,
    val pathId: String,
    val name: String?,
    val description: String?,
    val imgLandscape: String,
    val videoUrl: String?,
    val video: Video?,
    val duration: String?,
    val duration_in_minutes: String?,
    val episodeNumber: String?,
    val season: String?,
    val programName: String?,
    val loginRequired: Boolean?
)
