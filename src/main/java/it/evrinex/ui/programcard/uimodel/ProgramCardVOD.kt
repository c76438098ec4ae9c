package it.evrinex.ui.programcard.uimodel

import it.evrinex.apiclient.ContentLoginPolicy

/** An episode of a program's page: what its row shows and plays, with its viewing and download state. */
data class ProgramCardVOD(
    val id: String,
    val type: String,
    val pathId: String,
    val thumb: String,
    val title: String,
    val duration: String,
    val description: String,
    val totalTime: Long,
    val seekTime: Long,
    val loginPolicy: ContentLoginPolicy,
    val hasDrm: Boolean,
    val expiredDate: String,
    val season: String,
    val episode: String,
    val programName: String,
    val downloadState: String,
    val downloadSizeMb: Long,
    val downloadProgress: Float,
    val isDownloadable: Boolean,
    val programIsDownloadable: Boolean
)
