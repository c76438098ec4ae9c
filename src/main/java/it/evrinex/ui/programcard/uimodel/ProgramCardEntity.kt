package it.evrinex.ui.programcard.uimodel

import it.evrinex.analytics.TrackInfo

/** A program's page: its id, images, what the page shows and its tracking. */
data class ProgramCardEntity(
    val id: String,
    val imgLandscape: String?,
    val imgSquare: String?,
    val programCardMetadata: ProgramCardMetadata,
    val trackInfo: TrackInfo?
)
