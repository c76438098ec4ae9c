package it.evrinex.ui.mylist.download.uimodel

import java.util.TreeMap

/** A program of the legacy downloads: its episodes by season (or set) label, kind, images, size (MB) and title. */
data class DownloadProgramEntity(
    val id: String,
    val count: Int,
    val seasons: TreeMap<String, ArrayList<DownloadItemEntity>>,
    val type: DownloadType,
    val image: String,
    val localImage: String,
    val sizeMb: Int,
    val title: String
)

/** A legacy download's kind: a single content or an episode of a series. */
enum class DownloadType { SINGLE, MULTI }
