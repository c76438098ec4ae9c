package it.evrinex.ui.mylist.download.download_interface

import it.evrinex.downloadold.model.RaiDownloadItem

/** What a downloaded single item opens: the offline player, or its menu (delete). */
interface DownloadSingleProgramInterface {
    fun openPlayerOffline(raiDownloadItem: RaiDownloadItem)
    fun open3DotsDialog(raiDownloadItem: RaiDownloadItem)
}
