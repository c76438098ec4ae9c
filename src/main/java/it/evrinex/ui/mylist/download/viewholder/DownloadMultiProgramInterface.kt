/*
 * Callback through which a download row asks to open one program.
 */
package it.evrinex.ui.mylist.download.viewholder

import it.evrinex.ui.mylist.download.uimodel.RaiDownloadProgram

interface DownloadMultiProgramInterface {
    fun openDownloadItem(downloadProgram: RaiDownloadProgram)
}
