/*
 * Coordinates offline video downloads: it forwards commands to RaiDownloadTracker and keeps
 * per-user, per-content DownloadInfo records in the local repository in step with it. Work that
 * touches the network or storage is launched on a new coroutine scope, so those methods return
 * before the work finishes. Starting a download by path fetches the video item, then the media
 * relink and the configuration from MobileRepository. It builds a RaiDownloadItem, and the tracker
 * downloads it only when it has a URL. Tracker LiveData reaches callers through two local LiveData
 * objects, and each completion event recomputes the item's expiration before its info is saved.
 */
package it.evrinex.download.delegate

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import it.evrinex.R
import it.evrinex.apiclient.connectionTypeIsWifi
import it.evrinex.apiclient.model.response.MediapolisResponse
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.common_repository.utils.getDisplayFormat
import it.evrinex.download.mapper.toRaiDownloadItem
import it.evrinex.download.migration.DownloadMigrationTool
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.DownloadVersion
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.downloadold.utils.checkAvailability
import it.evrinex.login.domain.model.response.User
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.local.model.DownloadInfo
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import it.evrinex.user_services.domain.usecase.GetUserInItaly

import java.util.WeakHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent

/**
 * The optional repositories and the migration tool are called through safe calls, so without them
 * the legacy renewal and start-by-path paths end with no download started.
 */
class RaiDownloadDelegateImpl(
    val downloadTracker: RaiDownloadTracker,
    val downloadLocalRepository: DownloadInfoLocalRepository,
    val downloadMigrationTool: DownloadMigrationTool? = null,
    private val getLocalActiveUser: GetLocalActiveUser,
    val mobileRepository: MobileRepository? = null,
    val sharedPreferencesRepository: SharedPreferencesRepository? = null,
    val getUserInItaly: GetUserInItaly
) :
    RaiDownloadDelegate, KoinComponent {

    /**
     * Holds the tracker's items filtered to those still in progress or just completed; it is fed
     * by the map observers added in observeNowDownloadLiveData.
     */
    private val nowDownloadLiveData = MutableLiveData<List<RaiDownloadItem>>()
    /**
     * Relays removal results from the tracker to the callers that observe deletions.
     */
    private val deleteDownloadLiveData = MutableLiveData<Boolean>()

    /**
     * A getter, not a stored value: each read builds a new Observer instance, so the instance
     * handed to the tracker must be kept in deleteObservers to be removed later.
     */
    private val deleteObserver
        get() = object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // postValue lets the tracker notify from any thread; the value reaches observers
                // on the main thread.
                deleteDownloadLiveData.postValue(t)
            }
        }

    /** The Observer put on the tracker for each caller's observer, so that removeDeleteObserver removes it. */
    private val deleteObservers = WeakHashMap<Observer<Boolean>, Observer<Boolean>>()

    /**
     * Downloads are loaded at construction only when a local active user exists; otherwise nothing
     * is loaded until retrieveDownloads is called. A download that completes is in a fresh status:
     * its info (its availability from now) is stored.
     */
    init {
        Log.i("DownloadDEL", "INIT")
        // Registered with observeForever, so it fires for the tracker's whole lifetime, whatever
        // the callers' lifecycles. resetExpiration runs first so that the saved record carries the
        // recomputed expiration, days to expire and status. The progress and first-seen fields are
        // saved as null.
        downloadTracker.downloadCompleted.observeForever { item ->
            resetExpiration(item)
            CoroutineScope(Dispatchers.IO).launch {
                downloadLocalRepository.saveDownloadInfo(DownloadInfo(item.user, item.contentItemId, null, null, null, item.expirationDate, item.daysToExpire, item.downloadStatus))
            }
        }

        val activeUser: User? = getLocalActiveUser.execute(Unit)
        activeUser?.let {
            retrieveDownloads(it.uid.toString())
        }
    }

    /**
     * Exposes the same tracker instance the constructor received.
     */
    override val raiDownloadTracker: RaiDownloadTracker get() = downloadTracker

    override fun getRaiDownloadItem(uniqueName: String) = downloadTracker.getDownloadItem(uniqueName)
    override fun retrieveDownloads(userId: String) {
        downloadTracker.retrieveDownloads(userId)
    }

    override fun removeDownload(items: List<RaiDownloadItem>) {

        CoroutineScope(Dispatchers.IO).launch {
            // Splits the selection by version, for example [A DEFAULT, B LEGACY] gives av = [A]
            // and old = [B]; each group is removed in its own way.
            val lists = items.fold(Pair(mutableListOf<RaiDownloadItem>(), mutableListOf<RaiDownloadItem>())) { acc, element ->
                if (element.downloadVersion == DownloadVersion.DEFAULT) {
                    acc.first.add(element)
                } else {
                    acc.second.add(element)
                }
                acc
            }

            val (av, old) = lists
            // Current-version items are removed from the tracker in one call by content id, then
            // each stored DownloadInfo for that user and content is deleted.
            downloadTracker.removeSelectedDownload(av.map { it.contentItemId })
            av.forEach { item ->
                downloadLocalRepository.deleteDownloadInfo(item.user, item.contentItemId)
            }

            // Any other version is deleted through the migration tool, and the tracker is then
            // told of each removal item by item.
            old.forEach { item ->
                downloadMigrationTool?.delete(item)
                downloadTracker.downloadRemoved(item)
            }
        }
    }

    override fun renewDownload(raiDownloadItem: RaiDownloadItem, context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.IO) {
                // DEFAULT and any version other than LEGACY are renewed by removing and restarting
                // the same item. Only LEGACY falls through to refetch the video and build a new
                // item.
                val response = when (raiDownloadItem.downloadVersion) {
                    DownloadVersion.DEFAULT -> {
                        downloadTracker.removeSelectedDownload(listOf(raiDownloadItem.contentItemId))
                        downloadTracker.startDownload(raiDownloadItem, context)
                        return@withContext
                    }
                    DownloadVersion.LEGACY -> {
                        mobileRepository?.getVideoItem(raiDownloadItem.pathId)
                    }
                    else -> {
                        downloadTracker.removeSelectedDownload(listOf(raiDownloadItem.contentItemId))
                        downloadTracker.startDownload(raiDownloadItem, context)
                        return@withContext
                    }
                }

                // A null response (no repository or no answer) counts as a failure here, and
                // nothing is renewed.
                if (response?.isSuccessful != true) return@withContext

                val videoItemResponse = response?.data as VideoItemResponse?
                val item = videoItemResponse?.let { downloadItemOf(it, raiDownloadItem.user, "", context) }.apply {
                    this@apply?.userSeekInSec?.putAll(raiDownloadItem.userSeekInSec)
                    this@apply?.userSeekPercent?.putAll(raiDownloadItem.userSeekPercent)
                }

                item?.let {
                    // With no playable URL the old download is left untouched; otherwise it is
                    // deleted, the new one started and the tracker's stored item replaced.
                    if (it.downloadableUrl.isNotEmpty()) {
                        downloadMigrationTool?.delete(it)
                        downloadTracker.startDownload(it, context)
                        downloadTracker.replaceDownloadItem(it)
                    }
                }
            }
        }
    }

    /**
     * The download item of a video: its stream and licence from the media service, the
     * configuration's geo settings and addresses; null when the media service gives no answer.
     */
    private suspend fun downloadItemOf(videoItemResponse: VideoItemResponse, user: String, setName: String, context: Context): RaiDownloadItem? {
        val configResponse = mobileRepository?.getMobileConfig()

        // Passing null from the relink call ends the build with null; the configuration response
        // may still be null, which yields the defaults below.
        val mpResponse = mobileRepository?.getMobileMediapolisRelink(
            videoItemResponse.video?.contentUrl ?: "",
            context.getString(R.string.mediapolis_user_agent_device),
            "7.1.3",
            connectionTypeIsWifi(context),
            getDisplayFormat(context),
            sharedPreferencesRepository?.getSecurityLevelDrm() ?: ""
        ) ?: return null

        val mediapolisWrapper = mpResponse.data as MediapolisResponse?
        val url =
            mediapolisWrapper?.playlist?.find { it.type == "main" }?.url
        val licenceUrl =
            mediapolisWrapper?.licence_server_map?.drmLicenseUrlValues?.find { it?.drm == "WIDEVINE" }?.licenceUrl
                ?: ""

        // A program with layout "single" uses its own id, for example program "P1" gives "P1";
        // other layouts use the video id. If either is null, the video id and then "" are used.
        val id = videoItemResponse.programInfo?.run {
            if (layout == "single") this@run.id
            else videoItemResponse.id
        } ?: videoItemResponse.id ?: ""

        return videoItemResponse.toRaiDownloadItem(
            user,
            url ?: "",
            licenceUrl,
            setName,
            (configResponse?.data as RaiMobileConfigurator?)?.geoservice?.active ?: false,
            getUserInItaly.execute(Unit),
            id,
            videoItemResponse.video?.subtitleList,
            (configResponse?.data as RaiMobileConfigurator?)?.baseUrl
                ?: "",
            (configResponse?.data as RaiMobileConfigurator?)?.baseUrlDoubleSlash
                ?: ""
        )
    }

    override fun startDownload(pathId: String, setName: String, applicationContext: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // With no active user the nullable toString yields the text "null" as the user.
            val user = getLocalActiveUser.execute(Unit)?.uid.toString()
            val video = mobileRepository?.getVideoItem(pathId)?.data as VideoItemResponse? ?: return@launch
            // Items without a downloadable URL are dropped silently.
            downloadItemOf(video, user, setName, applicationContext)?.takeIf { it.downloadableUrl.isNotEmpty() }
                ?.let { downloadTracker.startDownload(it, applicationContext) }
        }
    }

    override fun startDownload(item: RaiDownloadItem, applicationContext: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            downloadTracker.startDownload(item, applicationContext)
        }
    }

    override fun restartDownload(uniqueName: String) {
        CoroutineScope(Dispatchers.Default).launch {
            downloadTracker.resumeDownload(uniqueName)
        }
    }

    override fun pauseDownload(uniqueName: String) {
        CoroutineScope(Dispatchers.Default).launch {
            downloadTracker.pauseDownload(uniqueName)
        }
    }
    override fun cancelDownload(uniqueName: String) {
    }
    override fun performDownloadlogout()  {
        // Downloads are paused before the tracker's list is cleared, so no transfer is still
        // running while its entry is discarded.
        pauseAllDownload()
        downloadTracker.cleanDownloads()
    }
    override fun pauseAllDownload() = downloadTracker.pauseAllDownloads()
    override fun resumeAllDownloads() = downloadTracker.resumeAllDownloads()
    override fun checkDownloadStatus(uniqueName: String) = downloadTracker.getDownloadItem(uniqueName)


    /**
     * These bind callers straight to the tracker's completion LiveData, separately from the
     * permanent observer set up at construction.
     */
    override fun observeDownloadCompleted(lifecycleOwner: LifecycleOwner, observer: Observer<RaiDownloadItem>) {
        downloadTracker.downloadCompleted.observe(lifecycleOwner, observer)
    }
    override fun removeDownloadCompleted(observer: Observer<RaiDownloadItem>) {
        downloadTracker.downloadCompleted.removeObserver(observer)
    }


    override fun observeNowDownloadLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<List<RaiDownloadItem>>
    ) {
        nowDownloadLiveData.observe(lifecycleOwner, observer)
        // Each call adds another map observer tied to this lifecycle. The filter keeps
        // DOWNLOADING, QUEUED and JUST_COMPLETED items, so paused or finished downloads drop out
        // of the list.
        downloadTracker.addDownloadMapObserver(lifecycleOwner) {
            val list = it.filter {
                it.state == RaiDownloadState.DOWNLOADING || it.state == RaiDownloadState.QUEUED || it.state == RaiDownloadState.JUST_COMPLETED
            }
            nowDownloadLiveData.postValue(list)
        }
    }

    override fun removeNowDownloadLiveData(observer: Observer<List<RaiDownloadItem>>) {
        nowDownloadLiveData.removeObserver(observer)
    }

    override fun observeDeleteDownloadLiveData(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        Log.i("OBS1234", "observe with " + lifecycleOwner)
        deleteDownloadLiveData.observe(lifecycleOwner, observer)
        // The new relay observer is stored under the caller's observer before the tracker receives
        // it, so removeDeleteObserver can find that exact instance.
        downloadTracker.observeRemoveDownload(lifecycleOwner, deleteObserver.also { deleteObservers[observer] = it })
    }

    override fun removeDeleteObserver(observer: Observer<Boolean>) {
        deleteDownloadLiveData.removeObserver(observer)
        // Weak keys let an entry vanish once the caller's observer is no longer referenced; a
        // missing entry skips the tracker call.
        deleteObservers.remove(observer)?.let { downloadTracker.removeDeleteDownloadObserver(it) }
    }

    override fun integrateDownloadInfoIntoRaiDownloadItem(downloadInfo: DownloadInfo?, raiDownloadItem: RaiDownloadItem) {
        // A null record leaves the item unchanged. Missing progress or first-seen values become
        // -1, and progress is stored only under the item's own user.
        downloadInfo?.let {
            raiDownloadItem.userSeekInSec[raiDownloadItem.user] = it.userProgressSec ?: -1
            raiDownloadItem.userSeekPercent[raiDownloadItem.user] = it.userProgressPercent ?: -1
            raiDownloadItem.firstPlayDate = it.firstTimeSeen ?: -1
            raiDownloadItem.downloadStatus = it.downloadStatus
            raiDownloadItem.expirationDate = it.expirationDate
        }
    }

    override fun integrateDownloadInfo(raiDownloadItem: RaiDownloadItem?, onSuccess: () -> Unit) {
        // The repository read runs on IO, and the item is updated and onSuccess called back on
        // Main. A null item means onSuccess is never called.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            raiDownloadItem?.let { raiDownloadItem ->
                val integrationData = withContext(Dispatchers.IO) {
                    downloadLocalRepository.getDownloadInfo(raiDownloadItem.user, raiDownloadItem.contentItemId)
                }
                integrateDownloadInfoIntoRaiDownloadItem(integrationData, raiDownloadItem)
                onSuccess()
            }
        }
    }

    override fun resetExpiration(raiDownloadItem: RaiDownloadItem) {
        // The first-play date is cleared, and availability is recomputed from the current
        // expiration date. Its expiration, days to expire and status replace the item's values.
        raiDownloadItem.firstPlayDate = -1
        raiDownloadItem.checkAvailability(raiDownloadItem.expirationDate).let {
            raiDownloadItem.expirationDate = it.expirationDate
            raiDownloadItem.daysToExpire = it.daysToExpire
            raiDownloadItem.downloadStatus = it.downloadStatus
        }

    }
}
