/*
 * Backs the downloads list screen by turning the download tracker's item map into per-program UI
 * models for the active user, fetching tracking info for the download page, and filling items with
 * locally stored progress and status. Tracker updates are grouped by program and posted to a live
 * list that observers receive. The selection flag and the previously posted list are both fed into
 * each new mapping. getDownloadedProgramList discards the tracker's return value, so programs
 * reach the screen only through the observer registered in observeDownloadedProgram.
 * integrateDownloadData reads the local store program by program and hands the enriched list back
 * through a callback on the main thread.
 */
package it.evrinex.ui.mylist.download

import android.app.Application
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import it.evrinex.analytics.manager.AnalyticsEventManager
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.model.toTrackInfo
import it.evrinex.download.delegate.RaiDownloadDelegate
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.special.domain.usecase.GetDownloadPageUseCase
import it.evrinex.ui.common.DataState
import it.evrinex.ui.common.TrackingViewModel
import it.evrinex.ui.mylist.download.uimodel.RaiDownloadProgram
import it.evrinex.ui.mylist.download.uimodel.toRaiDownloadProgram
import it.evrinex.ui.mylist.download.uimodel.toRemoveList
import it.evrinex.usecase.library.core.TaskObserver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Members of RaiDownloadDelegate are forwarded to the injected raiDownloadDelegate through Kotlin
 * interface delegation.
 */
class DownloadViewModel(
    app: Application,
    mobileRepository: MobileRepository,
    private val downloadInfoLocalRepository: DownloadInfoLocalRepository,
    analyticsEventManager: AnalyticsEventManager,
    private val getDownloadPageUseCase: GetDownloadPageUseCase,
    private val downloadTracker: RaiDownloadTracker,
    raiDownloadDelegate: RaiDownloadDelegate
) : TrackingViewModel(
    app,
    analyticsEventManager,
    mobileRepository
), RaiDownloadDelegate by raiDownloadDelegate {

    override val _viewModelState: MediatorLiveData<DataState> = MediatorLiveData()

    /**
     * Read only when the tracker emits, so a change here shows up in the list on the next tracker
     * update.
     */
    var isSelectModeActive: Boolean = false
    var raiDownloadItem3Dots: RaiDownloadItem? = null
    /**
     * Holds the last grouped list, which is also passed back into toRaiDownloadProgram as the
     * previous state of each new mapping.
     */
    private val downloadProgramListLiveData = MutableLiveData<List<RaiDownloadProgram>>()

    fun observeDownloadedProgram(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<List<RaiDownloadProgram>>
    ) {
        downloadProgramListLiveData.observe(lifecycleOwner, observer)
        downloadTracker.addDownloadMapObserver(lifecycleOwner) {
            // With no active user, the safe call yields null and toString gives the text "null",
            // so only items whose user is that text pass the filter.
            val uid = getLocalActiveUser.execute(Unit)?.uid.toString()
            // Items are grouped by programId in first-seen order; for example, items A1, B1, A2
            // become two programs, A with two items and B with one.
            val localDownloadedProgramList = it.filter {
                it.user == uid
            }.groupBy { raiDownloadItem ->
                raiDownloadItem.programId
            }.map {
                it.value.toRaiDownloadProgram(
                    isSelectModeActive, downloadProgramListLiveData.value ?: emptyList()
                )
            }
            // postValue is used because the callback's thread is not fixed here, and several quick
            // posts may collapse into the last one.
            downloadProgramListLiveData.postValue(localDownloadedProgramList)
        }
    }

    fun getDownloadedProgramList() {
        downloadTracker.getDownloadedItems()
    }

    fun checkDownloadAvailability() {
    }


    fun getTrackInfoPage() {
        viewModelScope.launch(Dispatchers.IO) {
            val menu = mobileRepository.getMobileMenu()
            // Takes the first menu entry whose type matches "Download" in any case, then the
            // pathId of its first element; any null along the chain gives null.
            val menuPathId = menu.data?.menuv2?.firstOrNull { it?.menuType.equals("Download", ignoreCase = true) }?.elements?.firstOrNull()?.pathId
            // When no path is found, nothing is posted and the tracking info keeps its previous
            // value.
            if(!menuPathId.isNullOrBlank()){
                getDownloadPageUseCase.execute(menuPathId, object : TaskObserver<WrapperResponse<ContentWrapper>> {
                    override fun onSuccess(value: WrapperResponse<ContentWrapper>) {
                        if(value.isSuccessful) {
                            // A successful response with no data or no trackInfo posts null.
                            _trackInfoLiveData.postValue((value.data)?.trackInfo?.toTrackInfo())
                        } else {
                            Log.e("DownloadViewModel", "getTrackInfoPage - onError - value is not succesfull")
                        }
                    }

                    override fun onError(t: Throwable) {
                        Log.e("DownloadViewModel", "getTrackInfoPage - onError - $t")
                    }

                })
            }
        }
    }

    /**
     * Holds the running integration so the next call can cancel it before starting its own.
     */
    private var integration: Job? = null

    /**
     * Integrate download program list with user progression and download information.
     */
    fun integrateDownloadData(
        downloadedProgramList: List<RaiDownloadProgram>,
        onIntegrationComplete: (List<RaiDownloadProgram>) -> Unit
    ) {
        // Runs on Main so the item mutations and the callback happen on the main thread. Only the
        // local read is moved to IO, and programs are read one after another. A newer list cancels
        // the one still being read, which would otherwise show after it (a deleted download again).
        integration?.cancel()
        integration = viewModelScope.launch(Dispatchers.Main) {
            val updatedProgramList = mutableListOf<RaiDownloadProgram>()

            for (program in downloadedProgramList) {
                // The first episode of the first season stands for the program; with no seasons it
                // is null and the program-level info below is skipped.
                program.raiDownloadItem = program.seasons.values.firstOrNull()?.firstOrNull()

                val programUid = program.programId
                // Keyed by the program's user and program id, while the episode loop below keys by
                // each item's own id.
                val videoDownloadInfo = withContext(Dispatchers.IO) {
                    downloadInfoLocalRepository.getDownloadInfo(program.userId, programUid)
                }
                videoDownloadInfo?.let { info ->
                    program.raiDownloadItem?.let { raiDownloadItem ->
                        raiDownloadItem.userSeekInSec[raiDownloadItem.user] = info.userProgressSec ?: -1L
                        raiDownloadItem.userSeekPercent[raiDownloadItem.user] = info.userProgressPercent ?: -1
                        raiDownloadItem.firstPlayDate = info.firstTimeSeen ?: -1L
                        raiDownloadItem.downloadStatus = info.downloadStatus
                        raiDownloadItem.expirationDate = info.expirationDate?.toString()
                    }
                }
                // Each item (an open program's episode row shows its own) takes the info stored under its id.
                for (item in program.toRemoveList()) {
                    integrateDownloadInfoIntoRaiDownloadItem(
                        withContext(Dispatchers.IO) { downloadInfoLocalRepository.getDownloadInfo(item.user, item.contentItemId) }, item
                    )
                }

                updatedProgramList.add(program)
            }

            // Reached only when every read finishes; a cancelled job stops at its next withContext
            // and never calls the callback.
            onIntegrationComplete(updatedProgramList)
        }
    }
}
