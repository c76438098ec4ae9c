/*
 * Loads the remote mobile configuration at app start, applies its settings to shared singletons
 * and analytics facades, then fetches the bottom menu and the special splash content and merges
 * them into one startup model. loadMobileConfig drives the whole flow on a background coroutine:
 * config request, settings side effects, two concurrent requests, splash page tracking, then
 * buildResult. buildResult and its extension helpers turn the responses into an AppDataInit,
 * including the optional update and OS-support prompts. Progress is reported through
 * _viewModelState, while the finished model goes to the LiveData returned by each call.
 */
package it.evrinex.ui.splash

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.R
import it.evrinex.analytics.comscore.ComscoreManager
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.SpecialSplashResponse
import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.core.CmpUtils
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.AndroidCheckForUpdate
import it.evrinex.mobilerepository.model.response.MenuMobileResponse
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.services.utils.ExaudiInitData
import it.evrinex.services.utils.VersionComparable
import it.evrinex.services.utils.extensions.buildPageCategoriesMapper
import it.evrinex.services.utils.extensions.getPlatform
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.main.mapper.transform as transformMenu
import it.evrinex.ui.specialsplash.mapper.transform as transformSpecialSplash
import it.evrinex.ui.splash.uimodel.Analytics
import it.evrinex.ui.splash.uimodel.AppDataInit
import it.evrinex.ui.splash.uimodel.FirebaseAnalyticsData
import it.evrinex.utils.mapToTrackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class SplashViewModel(
        private val app: Application,
        private val mobileRepository: MobileRepository,
        private val caldalinFacade: CaldalinFacade,
        private val raiAnalyticsFacade: RaiAnalyticsFacade,
        private val sharedPreferencesRepository: SharedPreferencesRepository
) : BaseViewModel(app), KoinComponent {

    /**
     * Overrides the state holder declared in BaseViewModel; it is only written with postValue,
     * because writes happen from the IO coroutine as well as the calling thread.
     */
    override val _viewModelState = MediatorLiveData<DataState>()

    fun loadMobileConfig(): LiveData<AppDataInit> {
        // A new LiveData is created per call, so every call starts its own coroutine and repeats
        // every request; observers of an earlier call's LiveData get nothing from later calls.
        val liveData: MutableLiveData<AppDataInit> = MutableLiveData()
        // Posts an initial state before any network work starts, then a second state once the
        // config outcome is known.
        _viewModelState.postValue(generateDataState())

        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared; the
        // async children below inherit Dispatchers.IO from this launch.
        viewModelScope.launch(Dispatchers.IO) {

            // cms config
            val cmsConfigResponse = mobileRepository.getMobileConfig()
            _viewModelState.postValue(generateDataState(cmsConfigResponse.isSuccessful))

            // A failed config request ends the flow here: no settings are applied, the menu and
            // splash requests are never made, and the returned LiveData never receives a value. On
            // success, missing fields fall back to defaults: production environment true and a
            // suggestion delay of 1000 ms. Analytics are configured only when their section is
            // present, with the FID19 preference value or an empty string.
            if (!cmsConfigResponse.isSuccessful)
                return@launch

            //check prod environment
            RaiCommonRepository.setEnvironmentProd((cmsConfigResponse.data?.environmentProd ?: true))

            // set suggestion delay
            RaiCommonRepository.setSuggestionDelay(cmsConfigResponse.data?.userServices?.atomaticServices?.suggestionDelayMills ?: 1000)

            // configure caldalin
            cmsConfigResponse.data?.caldalin?.let { caldalin ->
                caldalinFacade.updateCaldalinConfig(
                        "7.1.3",
                        caldalin.android?.active ?: false,
                        caldalin.android?.page ?: false,
                        caldalin.android?.mw_vod ?: false,
                        caldalin.android?.mw_live ?: false,
                        caldalin.android?.click ?: true,
                        caldalin.pParamerBaseUrl ?: "",
                        caldalin.pParameterUptime ?: "",
                        caldalin.trackDomain ?: "",
                        caldalin.trackId ?: "",
                        caldalin.trackPage ?: "",
                        caldalin.posFrequencySec
                                ?: -1,
                        caldalin.trackingFrequencySec
                                ?: -1,
                        caldalin.upTimeFrequencySec
                                ?: -1,
                        caldalin.ambient ?: "app",
                        fid19 = app.getSharedPreferences("DRADELIX_SHARED_PREFS", 0)?.getString("FID19", "")
                                ?: ""
                )
            }

            // configure RaiAnalytics
            cmsConfigResponse.data?.raiAnalytics?.let { raiAnalytics ->
                raiAnalyticsFacade.updateRaiAnalyticsConfig(
                        "7.1.3",
                        raiAnalytics.android?.active ?: false,
                        raiAnalytics.android?.page ?: false,
                        raiAnalytics.android?.mw_vod ?: false,
                        raiAnalytics.android?.mw_live ?: false,
                        raiAnalytics.android?.click ?: true,
                        raiAnalytics.pParamerBaseUrl ?: "",
                        raiAnalytics.pParameterUptime ?: "",
                        "",
                        raiAnalytics.trackId ?: "",
                        "",
                        raiAnalytics.posFrequencySec
                                ?: -1,
                        raiAnalytics.trackingFrequencySec
                                ?: -1,
                        raiAnalytics.upTimeFrequencySec
                                ?: -1,
                        raiAnalytics.ambient ?: "app",
                        appName = app.resources.getString(R.string.app_name),
                        trackEndpoint = raiAnalytics.trackEndpoint ?: "",
                        trackEndpointBatch = raiAnalytics.trackEndpointBatch ?: "",
                        geoDataEndpoint = raiAnalytics.geoData?.endpoint ?: "",
                        authorizationToken = raiAnalytics.authorization ?: "",
                        platform = "Android",

                        fid19 = app.getSharedPreferences("DRADELIX_SHARED_PREFS", 0)?.getString("FID19", "")
                                ?: ""
                )
            }
            // inject channel id to Comscore
            cmsConfigResponse.data?.auditelChannelID?.let {
                ComscoreManager.setAuditelChannelId(it)
            }

            // inject grace time to PlayerMetaData helper
            PlayerMetaDataHelper.setDfpGraceTimeInMillis((cmsConfigResponse.data?.dfpAdvertising?.liveDfpGraceTimeSs
                    ?: 60) * 1000L)

            // menu bottom bar

            val menuAsync = async { mobileRepository.getMobileMenu() }

            // By this point the live grace time has been converted from seconds to milliseconds,
            // so the default of 60 becomes 60000. Both requests are started before either is
            // awaited, so the menu and special splash calls run concurrently.
            val specialSplashAsync = async { mobileRepository.getSpecialSplash() }

            // special splash contents
            val specialSplashContentsResponse = specialSplashAsync.await()
            // Tracking needs real content: both the outer contents list and the first entry's
            // inner contents list must be non-empty. It also needs a non-null splash URL and track
            // info that maps successfully.
            if (specialSplashContentsResponse.data?.contents?.firstOrNull()?.contents?.firstOrNull() != null) {
                mobileRepository.getSpecialSplashUrl()?.let { url ->
                    specialSplashContentsResponse.data?.trackInfo?.mapToTrackInfo()?.also { trackInfo ->
                        caldalinFacade.trackPage(
                                appType = CaldalinFacade.AppType.MOBILE,
                                context = this,
                                place = "page",
                                categories = trackInfo.buildPageCategoriesMapper(tv = false),
                                properties = caldalinFacade.buildPageParameters(trackInfo),
                                eventHits = null,
                                trackingPath = trackInfo.pathId ?: url
                        )

                        // The same track info is sent to both analytics facades. When pathId is
                        // null, the splash URL is used as the tracking path for both.
                        raiAnalyticsFacade.trackPage(
                                appType = RaiAnalyticsFacade.AppType.MOBILE,
                                sender = this,
                                callType = "page",
                                pageCategories = trackInfo.buildPageCategoriesMapper(tv = false),
                                pageParameter = raiAnalyticsFacade.buildPageParameters(trackInfo),
                                mediaItemParam = null,
                                url = trackInfo.pathId ?: url
                        )
                    }
                }
            }
            // The menu is awaited only after splash tracking, but its request has been running
            // since it was started above, so this wait is usually short.
            val menuResponse = menuAsync.await()

            // build splash model response
            val appModelInit = buildResult(cmsConfigResponse, menuResponse, specialSplashContentsResponse)

            // The model is published only when buildResult succeeds and yields a non-null bottom
            // menu; otherwise the LiveData stays empty.
            if (appModelInit?.bottomMainMenu != null) {
                liveData.postValue(appModelInit)
            }
        }
        return liveData
    }

    /**
     * Returns null whenever the menu response failed or its transform yields null, so the menu is
     * mandatory. A failed or null special splash response only leaves the splash entity null.
     */
    private fun buildResult(mobileConfig: WrapperResponse<RaiMobileConfigurator>, menuResponse: WrapperResponse<MenuMobileResponse>, specialSplashResponse: WrapperResponse<SpecialSplashResponse>?): AppDataInit? {
        return if (menuResponse.isSuccessful) {
            // The menu transform receives the config's base URLs and support links; any of them
            // may be null when the config data is absent.
            val menu = menuResponse.data?.transformMenu(mobileConfig.data?.baseUrl, mobileConfig.data?.baseUrlDoubleSlash, mobileConfig.data?.supportLinks)
            val specialSplashEntity = if (specialSplashResponse != null && specialSplashResponse.isSuccessful) {
                specialSplashResponse.data?.transformSpecialSplash(mobileConfig.data?.baseUrl, mobileConfig.data?.baseUrlDoubleSlash)
            } else {
                null
            }

            if (menu != null) {

                // Each check returns a Triple of flag, message and extra string, or null when no
                // prompt is needed.
                val updateCheck = mobileConfig.data?.checkUpdateVersion()
                val osCheck = mobileConfig.data?.checkOsVersion()

                val analyticsConfig = mobileConfig.data?.buildAnalyticsData()

                // Consents are mapped from the CMP Android mapping, which may be null when the
                // config lacks a cmp section.
                val consents = CmpUtils.mapperModelConsents(mobileConfig.data?.cmp?.androidMapping)

                val exaudi = mobileConfig.data?.exaudi

                // The platform string comes from the config and the application context, falling
                // back to an empty string when the config data is null.
                val exaudiInitData = ExaudiInitData(exaudi, mobileConfig.data?.getPlatform(getApplication<Application>()) ?: "")

                AppDataInit(specialSplashEntity, menu, updateCheck, osCheck, analyticsConfig, consents, exaudiInitData)
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Firebase analytics is treated as disabled when the config omits the flag.
     */
    private fun RaiMobileConfigurator.buildAnalyticsData(): Analytics {
        return Analytics(
                FirebaseAnalyticsData(
                        firebaseAnalyticsEnabled ?: false
                )
        )
    }

    /**
     * Returns (blocking, message, minVersion) only when the check is active and the device API
     * level is below minVersion.
     */
    private fun RaiMobileConfigurator.checkOsVersion(): Triple<Boolean, String, String>? {
        return if (androidCheckForOsSupport?.active == true)
            // A null or empty minVersion becomes "0", and since SDK_INT is never below 0 no prompt
            // results. Example: with minVersion "26", a device on API 24 gets Triple(blocking ?:
            // false, message ?: "", "26").
            if (Build.VERSION.SDK_INT < (androidCheckForOsSupport?.minVersion.takeIf { !it.isNullOrEmpty() } ?: "0").toInt())
                Triple(
                        androidCheckForOsSupport?.blocking
                                ?: false,
                        androidCheckForOsSupport?.message ?: "",
                        androidCheckForOsSupport?.minVersion ?: ""
                )
            else
                null
        else
            null
    }

    /**
     * Returns (force_update, message, store_url) when the installed version is below
     * target_version, and null in every other case, including an inactive or missing config block.
     */
    private fun RaiMobileConfigurator.checkUpdateVersion(): Triple<Boolean, String, String>? {
        // store flavor check: the Huawei configuration is used only on the "hms" flavor
        val dataModel: AndroidCheckForUpdate? = if ("gms" == "hms") {
            huaweiCheckForUpdate
        } else {
            androidCheckForUpdate
        }

        if (dataModel != null && dataModel.active == true) {

            val target = dataModel.target_version

            try {
                // A ".dev" suffix is removed before comparison, so "7.1.0.dev" becomes "7.1.0". A
                // missing package manager, package info or versionName yields an empty string,
                // which skips the comparison.
                val versionName = app.getPackageManager()?.getPackageInfo(app.getPackageName(), 0)?.versionName?.replace(".dev", "").orEmpty()

                if (versionName.isNotEmpty() && !target.isNullOrEmpty()) {
                    // Example: installed "7.1.0" and target "7.2.0" produce an update prompt if
                    // VersionComparable orders the first below the second; equal or higher
                    // versions return null.
                    return if (VersionComparable(versionName) < VersionComparable(target)) {
                        Triple(
                                dataModel.force_update
                                        ?: false,
                                dataModel.message ?: "",
                                dataModel.store_url ?: ""
                        )
                    } else
                        null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package is logged, and the method falls through to return null.
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException raised anywhere in the try block is logged, and no
                // prompt is produced.
                e.printStackTrace()
            }
        }
        return null
    }

}
