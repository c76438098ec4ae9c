/*
 * Refreshes the expiry data of the active user's downloads in the background, then merges
 * downloads from the older storage into the tracker. Services are resolved through Koin, and the
 * tracker supplies the user's downloads. For each download, the video is fetched from the mobile
 * repository, and the expiration date, days to expire and status are written to the local
 * download-info repository. Next, every download held by the migration tool is mapped. Those whose
 * content id the tracker already lists are deleted, and the rest are loaded into the tracker.
 * Every return path shown reports success.
 */
package it.evrinex.download.services.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.download.mapper.mapToExpiredDownload
import it.evrinex.download.migration.DownloadMigrationTool
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.utils.checkAvailability
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.local.model.DownloadInfo
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DownloadExpirationWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters), KoinComponent {
    companion object {
        const val TAG = "DownloadExpirationWorker"
    }

    override suspend fun doWork(): Result {
        Log.i(TAG, "doWork")
        val mobileRepository: MobileRepository = get()
        val downloadLocalRepository : DownloadInfoLocalRepository = get()
        val tracker : RaiDownloadTracker= get()
        val tool = get<DownloadMigrationTool>()
        val getLocalActiveUser = get<GetLocalActiveUser>()
        // Repository calls and the tracker refresh run on the IO dispatcher, so doWork does not
        // block its caller's thread.
        return withContext(Dispatchers.IO) {
            val userId = getLocalActiveUser.execute(Unit)?.uid?.toString()
            // With no active user, the job ends as a success, so WorkManager does not schedule a
            // retry.
            if(userId == null) return@withContext Result.success()

            val  downloads= tracker.refreshAndGetAllDownloads(userId.toString())
            Log.i(TAG, "downloads -> $downloads")
            downloads.forEach { item ->
                val response= mobileRepository.getVideoItem(item.pathId)
                // The cast is nullable, so a successful response without data leaves video null
                // and passes a null expiration date to checkAvailability.
                val video = (response.data as VideoItemResponse?)
                if(response.isSuccessful) {
                    val downloadItems =
                        downloadLocalRepository.getDownloadInfo(
                            item.user,
                            item.contentItemId
                        )
                    // The locally saved first-play date, days, date and status are copied onto the
                    // item before checkAvailability is called on it.
                    downloadItems?.let { downloadItem ->
                        item.integrate(downloadItem)
                    }

                    val expirationDate = video?.availabilities?.expirationDate
                    val info = item.checkAvailability(expirationDate)
                    // Only this branch stores the status computed by checkAvailability; the
                    // failure branches replace it with a fixed string.
                    downloadLocalRepository.updateExpirationDate(
                        item.user,
                        item.contentItemId,
                        info.expirationDate.orEmpty(),
                        info.daysToExpire,
                        info.downloadStatus
                    )

                } else {
                    // A 404 stores the status "removed". Since no fresh date arrived, the date
                    // comes from the item's own expirationDate.
                    if(response.responseCode == 404 ){
                        val expirationDate = item.expirationDate
                        val info = item.checkAvailability(expirationDate)
                        downloadLocalRepository.updateExpirationDate(
                            item.user,
                            item.contentItemId,
                            info.expirationDate.orEmpty(),
                            info.daysToExpire,
                            "removed"
                        )
                    } else  {
                        // Any other failed response, such as a 500, keeps the item's own date and
                        // stores "unknown".
                        val expirationDate = item.expirationDate
                        val info = item.checkAvailability(expirationDate)
                        downloadLocalRepository.updateExpirationDate(
                            item.user,
                            item.contentItemId,
                            info.expirationDate.orEmpty(),
                            info.daysToExpire,
                            "unknown"
                        )
                    }
                }
            }
            val result = mutableListOf<RaiDownloadItem>()
            // Every season of every legacy user download is flattened into one list, each entry
            // mapped with the active user's id.
            tool.getUserDownload().flatMap { userDownload ->
              userDownload.seasons.flatMap { season ->
                  season.value.map { download ->
                      download.mapToExpiredDownload(userId!!, userDownload)
                  }
              }
            }.let {
                Log.i(TAG, "oldDownloadItems -> $it")

                // Old downloads already tracked by the new tracker are deleted, the rest are loaded
                it.forEach { item ->
                    if(downloads.find { it.contentItemId == item.contentItemId } != null){
                        Log.i(TAG, "delete oldDownload -> $item")
                        // Matching is by contentItemId alone, so a legacy item is dropped whenever
                        // the tracker has any download with the same content id.
                        tool.delete(item)
                    } else {
                        Log.i(TAG, "else")
                        result.add(item)
                    }
                }
            }
            // Only legacy items without a tracked counterpart reach the tracker.
            tracker.loadDownloadsInMap(result)

            Result.success()
        }

    }

    /**
     * A missing firstTimeSeen becomes -1. The other three fields overwrite the item's values as
     * stored, including nulls.
     */
    fun RaiDownloadItem.integrate(downloadItem: DownloadInfo) {
        firstPlayDate = downloadItem.firstTimeSeen ?: -1
        daysToExpire = downloadItem.daysToExpire
        expirationDate = downloadItem.expirationDate
        downloadStatus = downloadItem.downloadStatus
    }

}
