package it.evrinex.ui.mylist.download.utils

/**
 * Tags naming which user action started a deletion.
 */
object DownloadFragmentConstants {
    const val DELETE_FROM_SELECTION = "DELETE_FROM_SELECTION"
    const val DELETE_FROM_SWIPE = "DELETE_FROM_SWIPE"
    const val DELETE_FROM_3DOTS = "DELETE_FROM_3DOTS"
}
