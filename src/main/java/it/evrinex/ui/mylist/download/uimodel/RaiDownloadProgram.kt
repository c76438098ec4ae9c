package it.evrinex.ui.mylist.download.uimodel

import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadType

/**
 * A program of the downloads page: the user's downloaded items of one program, by season.
 * [isSelected] is null outside the selection mode; [raiDownloadItem] is the item whose stored
 * information (progress, expiry) the page shows.
 */
data class RaiDownloadProgram(
    val userId: String,
    val programId: String,
    val totalEpisode: Int,
    val seasons: Map<String, List<RaiDownloadItem>>,
    val type: RaiDownloadType,
    val image: String,
    val localImage: String,
    val totalSizeMb: Int,
    val title: String,
    var isSelected: Boolean?,
    var raiDownloadItem: RaiDownloadItem? = null
)
