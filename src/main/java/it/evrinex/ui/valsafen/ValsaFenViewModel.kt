package it.evrinex.ui.valsafen

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.apiclient.connectionTypeIsWifi
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.cmp.CmpManager
import it.evrinex.common_repository.utils.delegate.DfpUtils
import it.evrinex.common_repository.utils.getDisplayFormat
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.player.MediapolisEntity
import it.evrinex.ui.player.exoplayer.getSecurityLevel
import it.evrinex.ui.player.mapper.transformChannelItem
import it.evrinex.ui.player.mapper.transformVideoItem
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import raianalytics.android.sdk.data.model.GeoLocalizationData

/**
 * The player's view model (the valsaFen player): the stream the media service resolves for the
 * item to play, and the live channels; the VOD view model adds the videos.
 */
open class ValsaFenViewModel(
    app: Application,
    private val mobileRepository: MobileRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val gson: Gson
) : BaseViewModel(app), KoinComponent {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val loadedMediapolisEntity = MutableLiveData<MediapolisEntity?>()

    /** The stream last resolved by [loadMediapolis] (null when the media service gave none). */
    fun getLoadedMediapolisEntity(): LiveData<MediapolisEntity?> = loadedMediapolisEntity

    /** The consents the ad addresses take: whether any was given, the consent string, and "1" when there is one. */
    protected fun consentData(): Triple<Boolean, String, String> {
        val cmpManager = get<CmpManager>()
        val tcString = cmpManager.getTCString()
        return Triple(cmpManager.getConsents().values.any { it }, tcString, if (tcString.isEmpty()) "0" else "1")
    }

    protected val geoLocalizationData: GeoLocalizationData get() = get<RaiAnalyticsFacade>().getGeoLocalizationData()

    protected val dfpUtils: DfpUtils get() = get()

    /**
     * Resolves [item]'s content address through the media service for this device, keeps the
     * stream on the item and posts it (null when the service has none for it).
     */
    fun loadMediapolis(item: PlayerMetaDataHelper.RaiMediaEntity) {
        viewModelScope.launch {
            val app = getApplication<Application>()
            val relink = mobileRepository.getMobileMediapolisRelink(
                item.contentUrl?.takeIf { it.isNotEmpty() } ?: item.mediapolisUrlLive?.url.orEmpty(), app.getString(R.string.mediapolis_user_agent_device), APP_VERSION,
                connectionTypeIsWifi(app), getDisplayFormat(app), getSecurityLevel(sharedPreferencesRepository)
            ).data
            val url = relink?.playlist?.find { it.type == "main" }?.url
            val licenceUrl = relink?.licence_server_map?.drmLicenseUrlValues?.find { it?.drm == "WIDEVINE" }?.licenceUrl
            loadedMediapolisEntity.value = url?.let {
                item.mediapolisItem = PlayerMetaDataHelper.MediapolisItem(it, item.durationMilliSeconds, licenceUrl)
                MediapolisEntity(item.contentUrl.orEmpty(), it, licenceUrl, null, null)
            }
        }
    }

    /**
     * The live channel named [channelName] (else the one at [livePathId]) with what it has on the
     * air (its tracking), completed by the channel's document; null when neither is found.
     */
    fun getLiveItem(livePathId: String?, channelName: String?): LiveData<PlayerMetaDataHelper.RaiMediaEntity?> {
        val liveData = MutableLiveData<PlayerMetaDataHelper.RaiMediaEntity?>()
        viewModelScope.launch {
            val config = mobileRepository.getConfigurator()
            val channels = mobileRepository.getChannels().data
            val channel = channels?.channels?.firstOrNull {
                if (channelName != null) it?.channel.equals(channelName, true)
                else it?.pathId?.relativizeUrl(config?.baseUrl, config?.baseUrlDoubleSlash) == livePathId?.relativizeUrl(config?.baseUrl, config?.baseUrlDoubleSlash)
            }
            val name = channel?.channel ?: channelName.orEmpty()
            val onAir = mobileRepository.getOraInOnda().data?.onAir?.firstOrNull { it?.channel.equals(name, true) }?.currentItem
            val dfp = channel?.dfp
            val currentOnAir = channels?.transformChannelItem(
                name, onAir, consentData(), getApplication(), configurator = config, geoLocalizationData = geoLocalizationData,
                dfpUtils = dfpUtils, liveEscapedName = dfp?.escapedName.orEmpty(), liveEscapedTypology = dfp?.escapedTypologyName.orEmpty(),
                liveEscapedGenre = dfp?.escapedGenreName.orEmpty(), prTecnico = "", appVersion = APP_VERSION
            )
            val live = (livePathId ?: channel?.pathId)?.let { mobileRepository.getVideoLiveItem(it).data }
            liveData.value = live?.transformVideoItem(
                MetaDataType.TYPE_LIVE_TV, currentOnAir, consentData(), getApplication(), configurator = config,
                geoLocalizationData = geoLocalizationData, dfpUtils = dfpUtils,
                liveEscapedName = live.dfp?.escapedName.orEmpty(), liveEscapedTypology = live.dfp?.escapedTypologyName.orEmpty(),
                liveEscapedGenre = live.dfp?.escapedGenreName.orEmpty(), prTecnico = ""
            ) ?: currentOnAir
        }
        return liveData
    }

    companion object {
        /** The app version the media service, the ad addresses and the trackers are told (as the rest of the app). */
        const val APP_VERSION = "7.1.3"
    }
}
