/*
 * Declares download actions keyed by unique name, starting by path id and set name, navigation to
 * downloads, and access to the tracker and a nullable lifecycle owner.
 */
package it.evrinex.download.listener

import androidx.lifecycle.LifecycleOwner

import it.evrinex.downloadold.RaiDownloadTracker

interface DownloadListener {
    fun startDownload(pathId: String, setName: String, isDrm: Boolean)
    fun cancelDownload(uniqueName: String?)
    fun restartDownload(uniqueName: String?)
    fun pauseDownload(uniqueName: String?)
    val raiDownloadTracker: RaiDownloadTracker
    val lifeCycleOwner: LifecycleOwner?
    fun goToDownload()
}
