/*
 * Builds a downloads-page program from one program's stored items, and flattens it back.
 * toRaiDownloadProgram groups the items by season and carries the tick state over from the
 * previous list by programId; toRemoveList returns every item across all seasons.
 */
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

/**
 * User, id, type, images and name all come from the first item; an empty list gives blank strings,
 * SINGLE and a count of 0.
 */
fun List<RaiDownloadItem>.toRaiDownloadProgram(isSelectModeActive: Boolean, oldList: List<RaiDownloadProgram>): RaiDownloadProgram {
    val programsCount = this.count()
    var type: RaiDownloadType = RaiDownloadType.SINGLE
    var user: String = ""
    var programId: String = ""
    var programName: String = ""
    var image: String = ""
    var localImage: String = ""
    this.firstOrNull()?.let {
        user = it.user
        programId = it.programId
        type = it.type
        image = it.programImage
        localImage = it.localProgramImage
        // A series shows its program name; a single item shows its own title.
        programName = if (type == RaiDownloadType.MULTI) it.programName else it.title
    }
    val totalSize = this.sumOf { it.downloadSizeMb.toLong() }.toInt()
    /**
     * isSelected stays null outside selection mode; inside it, a program missing from oldList
     * starts unticked.
     */
    val isSelected = if (isSelectModeActive) {
        val programOnList = oldList.find { it.programId == programId }
        programOnList?.isSelected ?: false
    } else null

    /**
     * Items are sorted by season before grouping, so the seasons come out in ascending string
     * order ("2","1" gives "1","2"). raiDownloadItem is left null.
     */
    return RaiDownloadProgram(
        user, programId, programsCount,
        this.sortedWith { firstProg, secondProg ->
            compareValues(firstProg.season, secondProg.season)
        }.groupBy { it.season },
        type, image, localImage, totalSize, programName, isSelected
    )
}

fun RaiDownloadProgram.toRemoveList(): List<RaiDownloadItem> {
    val listToReturn = mutableListOf<RaiDownloadItem>()
    this.seasons.forEach {
        listToReturn.addAll(it.value)
    }
    return listToReturn
}
