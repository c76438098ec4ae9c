/*
 * Declares the operations on a user's downloads: loading them for a user id, looking one up by
 * unique name, and merging DownloadInfo into items. It also covers starting, pausing, resuming,
 * restarting, renewing, cancelling and removing downloads. Observers for the current download
 * list, deletions and completions are registered against a LifecycleOwner, and each kind has a
 * matching remove method that takes the same observer type.
 */
package it.evrinex.download.delegate

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.mobilerepository.local.model.DownloadInfo

interface RaiDownloadDelegate {

    fun retrieveDownloads(userId: String)

    fun getRaiDownloadItem(uniqueName: String): RaiDownloadItem?

    fun resumeAllDownloads()

    fun pauseAllDownload()

    fun pauseDownload(uniqueName: String)

    fun resetExpiration(raiDownloadItem: RaiDownloadItem)

    /** Downloads the video at [pathId] (of the set [setName]) for the active user. */
    fun startDownload(pathId: String, setName: String, applicationContext: Context)

    /**
     * Overload that starts from an already built item instead of a path id and set name.
     */
    fun startDownload(item: RaiDownloadItem, applicationContext: Context)

    fun integrateDownloadInfo(raiDownloadItem: RaiDownloadItem?, onSuccess: () -> Unit)

    fun integrateDownloadInfoIntoRaiDownloadItem(downloadInfo: DownloadInfo?, raiDownloadItem: RaiDownloadItem)

    fun renewDownload(raiDownloadItem: RaiDownloadItem, context: Context)

    fun checkDownloadStatus(uniqueName: String): RaiDownloadItem?

    fun removeDownload(items: List<RaiDownloadItem>)

    fun cancelDownload(uniqueName: String)

    /**
     * Pair with removeNowDownloadLiveData to detach the same observer.
     */
    fun observeNowDownloadLiveData(lifecycleOwner: LifecycleOwner, observer: Observer<List<RaiDownloadItem>>)

    fun observeDeleteDownloadLiveData(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>)

    fun observeDownloadCompleted(lifecycleOwner: LifecycleOwner, observer: Observer<RaiDownloadItem>)

    fun removeNowDownloadLiveData(observer: Observer<List<RaiDownloadItem>>)

    fun removeDownloadCompleted(observer: Observer<RaiDownloadItem>)

    fun removeDeleteObserver(observer: Observer<Boolean>)

    fun performDownloadlogout()

    val raiDownloadTracker: RaiDownloadTracker

    fun restartDownload(uniqueName: String)
}
