package it.evrinex.ui.valsafen.vod

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.isNetworkAvailable
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.cmp.CmpManager
import it.evrinex.core.CmpUtils
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.player.PrevAndNextEpisode
import it.evrinex.ui.player.mapper.transform
import it.evrinex.ui.player.mapper.transformVideoItem
import it.evrinex.ui.player.uimodel.EpisodeList
import it.evrinex.ui.valsafen.ValsaFenViewModel
import it.evrinex.user.UserProfile
import it.evrinex.user.mySeekById
import it.evrinex.user.safeAuthToken
import it.evrinex.user.sendVisionFactor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.get

class ValsaFenVodViewModel(
    app: Application,
    private val mobileRepository: MobileRepository,
    sharedPreferencesRepository: SharedPreferencesRepository,
    private val userProfile: UserProfile,
    private val playerMetaDataHelper: PlayerMetaDataHelper,
    private val gson: Gson
) : ValsaFenViewModel(app, mobileRepository, sharedPreferencesRepository, gson) {

    private val _episodeList = MediatorLiveData<EpisodeList?>()
    val episodeList: LiveData<EpisodeList?> = _episodeList

    private val _prevAndnextVOD = MediatorLiveData<PrevAndNextEpisode?>()
    val prevAndnextVOD: LiveData<PrevAndNextEpisode?> = _prevAndnextVOD
    /**
     * Returns a new LiveData on every call and fills it later from a coroutine, so callers must
     * observe it; it is never given a value when either the config or the video request fails,
     * because that path returns before posting.
     */
    fun getVideoItem(
        pathId: String,
        videoType: MetaDataType,
        showLoader: Boolean
    ): MutableLiveData<PlayerMetaDataHelper.RaiMediaEntity?> {
        if (showLoader) _viewModelState.postValue(generateDataState())
        val tempLiveData = MutableLiveData<PlayerMetaDataHelper.RaiMediaEntity?>()

        viewModelScope.launch {
            val mobileconfigurator = mobileRepository.getMobileConfig()
            val completePathId = pathId.relativizeUrl(
                mobileconfigurator.data?.baseUrl,
                mobileconfigurator.data?.baseUrlDoubleSlash
            )
            val videoItem =
                mobileRepository.getVideoItem(completePathId)
            val mobileConfig = mobileRepository.getMobileConfig()
            // Either failure ends the load; the episode list and seek lookup are then skipped as
            // well.
            if (!mobileConfig.isSuccessful || !videoItem.isSuccessful) {
                if (showLoader)
                    // Inside this branch at least one request failed, so the argument passed here
                    // is always false.
                    _viewModelState.postValue(generateDataState(mobileConfig.isSuccessful && videoItem.isSuccessful))
                return@launch
            }

            // A saved seek position is looked up only for VOD items with a non-null id; every
            // other case leaves seekRes null and transformVideoItem receives null seek data.
            val seekRes = videoItem.data.run {
                if (videoType == MetaDataType.TYPE_VOD && this != null && this.id != null) {
                    userProfile.mySeekById(this.id!!)
                } else null
            }

            // Stays null when the video response has no data; that null is still posted so
            // observers are notified.
            val result: PlayerMetaDataHelper.RaiMediaEntity? = videoItem.data?.run {
                transformVideoItem(
                    videoType = videoType,
                    seekRes?.data,
                    getConsents(getApplication(), mobileConfig.data),
                    getApplication(),
                    mobileConfig.data,
                    geoLocalizationData,
                    dfpUtils,
                    APP_VERSION
                )
            }


            // The media entity is published before the episode list request starts, so the player
            // does not wait for the list.
            tempLiveData.postValue(result)

            mobileRepository.run {
                videoItem.data?.apply {
                    // Single-layout programs have no episode list
                    if (programInfo?.layout != "single")
                        getListEpisode(this)
                }
            }
        }
        return tempLiveData
    }

    /**
     * Resolves which identifiers describe the program, then fetches its episode list and retries
     * on failure; listEpisodeRetryCount starts at 0 and counts retries already made.
     */
    private fun getListEpisode(
        videoItemResponse: VideoItemResponse?,
        listEpisodeRetryCount: Int = 0
    ) {
        // This flag is true only when the program info has both a non-null, non-empty id and a
        // non-null, non-empty pathId; for example, id "abc" with pathId "" gives false.
        val id = videoItemResponse?.programInfo?.id?.takeIf { it.isNotEmpty() }?.let {
            videoItemResponse?.programInfo?.pathId?.takeIf { it.isNotEmpty() }?.let { true }
        } ?: false
        // When the flag is false, the item's own id and pathId are used, and the request is sent
        // with isPartOf = false.
        val uName = if (id) {
            videoItemResponse?.programInfo?.id
        } else videoItemResponse?.id
        val pathId = if (id) {
            videoItemResponse?.programInfo?.pathId
        } else videoItemResponse?.pathId

        viewModelScope.launch {
            val episodeListResponse =
                mobileRepository.getListEpisode(
                    isPartOf = id,
                    uName = uName,
                    pathId = pathId
                )
            // A successful response is mapped into the UI model; a null body posts null.
            if (episodeListResponse.isSuccessful) {
                _episodeList.postValue(episodeListResponse.data?.transform())
            } else {
                // Retries run with counts 1, 2 and 3, so at most four requests are made in total,
                // and each retry starts its own coroutine; after the last failure, episodeList
                // keeps its previous value.
                if (listEpisodeRetryCount < 3) {
                    getListEpisode(videoItemResponse, listEpisodeRetryCount + 1)

                }
            }
        }
    }
    fun loadNextVOD(currentItem: PlayerMetaDataHelper.RaiMediaEntity, programPathId:String= "") {
        viewModelScope.launch {
            val mobileConfig = mobileRepository.getMobileConfig()
            val nextVODResponse =
                mobileRepository.getNextEpisode(currentItem.id, currentItem.pathId, programPathId)

            // URLs in the next-episode response are resolved against the configured base URLs; a
            // response without data yields null.
            val result = nextVODResponse.data?.let { episodeVODResponse ->
                episodeVODResponse.transform(
                    mobileConfig.data?.baseUrl,
                    mobileConfig.data?.baseUrlDoubleSlash
                )
            }
            // Posted even when null, so observers can tell that no previous or next episode is
            // available.
            _prevAndnextVOD.postValue(result)
        }
    }
    fun getThumbList():List<Bitmap>?{
        // Returns null when no entity is loaded; null bitmaps are dropped from the list.
        return getLoadedMediapolisEntity().value?.thumbList?.filterNotNull()
    }
    fun addSeek(
        currentTimeMillis: Long,
        totalTimeMillis: Long,
        uName: String,
        programId: String,
        dlPath: String
    ) {
        // Integer division truncates, so 1999 ms becomes 1 s and 999 ms becomes 0 s.
        val currentTimeSecond = currentTimeMillis / 1000
        val totalTimeSecond = totalTimeMillis / 1000
        // When the network is available, the seek is sent at once; otherwise it is stored as
        // pending with gson for later delivery.
        if (getApplication<Application>().isNetworkAvailable()) {
            // GlobalScope is used instead of viewModelScope, so the upload is not cancelled when
            // this ViewModel is cleared.
            GlobalScope.launch {
                // The seek is uploaded only if the selected user has an auth token; without one,
                // this step is skipped silently.
                userProfile.selectedUser?.safeAuthToken?.let {
                    userProfile.addSeek(
                        currentTimeSecond,
                        totalTimeSecond,
                        uName,
                        programId,
                        dlPath,
                        it
                    )
                }

                // Runs whether or not the seek upload above happened, using the current item from
                // playerMetaDataHelper.
                userProfile.sendVisionFactor(
                    currentTimeSecond,
                    totalTimeSecond,
                    playerMetaDataHelper.currentItem as AnalyticsMetaDataInterface.RaiMediaEntity,
                    "3.3.0"
                )
            }
        } else userProfile.run {
            saveSeekInPending(
                gson,
                currentTimeSecond,
                totalTimeSecond,
                uName,
                programId,
                dlPath
            )
        }
    }
    /**
     * Resolves CmpManager through Koin at call time and reports whether the advertising purpose
     * key can be enabled.
     */
    private fun getAdvConsent(
        context: Context,
        mobileConfig: RaiMobileConfigurator?
    ): Boolean{
        val cmpManager = get<CmpManager>()

        val advertisingConsent = cmpManager.canBeEnabled("rp_pubblicita_google")

        return advertisingConsent
    }

    private fun getConsents(
        context: Context,
        mobileConfig: RaiMobileConfigurator?
    ): Triple<Boolean, String, String>{
        // Delegates to consentData() from the base class; the result is passed to
        // transformVideoItem as its consent data.
        return consentData()
    }

}
