/*
 * Sends page views, searches, clicks and player media events through a single-instance facade over
 * the analytics SDK, and mirrors media init events to Firebase Analytics. The setup order matters:
 * updateRaiAnalyticsConfig stores the remote AnalyticsConfig and, on its first call, runs
 * initRaiAnalyticsConfig, which builds an OkHttp client and SDK configuration and sets
 * raiAnalyticsInitialized. Until that flag is set and the config's android.active is true, every
 * track and media method returns without sending anything. The media methods share
 * mediaTrackingStatus, the lastMediaSent repeat record and lastAdTrackingSent, and all of them
 * build their payload through buildMediaEvent, which picks live or VOD custom categories. A
 * repeated init for the same path id is reported to Firebase as a discarded init instead of being
 * sent to the SDK.
 */
package it.evrinex.analytics.raianalytics

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.TrackInfo
import it.evrinex.analytics.raianalytics.utils.buildUserData
import it.evrinex.analytics.raianalytics.utils.logTrack
import it.evrinex.analytics.utils.buildPageCategoriesMapper
import it.evrinex.analytics.utils.SingletonTwoHolder
import it.evrinex.analytics.caldalin.getDeviceId
import it.evrinex.analytics.caldalin.getCaldalinPage
import it.evrinex.analytics.caldalin.removeBaseUrl
import it.evrinex.analytics.caldalin.conf.MobileStaticConfiguration
import it.evrinex.analytics.caldalin.conf.TvStaticConfiguration
import it.evrinex.analytics.caldalin.model.AnalyticsConfig
import it.evrinex.analytics.caldalin.model.Android
import it.evrinex.analytics.caldalin.model.LastTrackingSentData
import it.evrinex.analytics.caldalin.model.UserData
import it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo
import it.evrinex.analytics.caldalin.utils.buildP
import it.evrinex.analytics.caldalin.utils.extractName
import it.evrinex.analytics.caldalin.utils.putNewNotEmpty
import it.evrinex.analytics.caldalin.utils.putNotEmpty
import it.evrinex.analytics.caldalin.utils.same

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import raianalytics.android.sdk.ExceptionType
import raianalytics.android.sdk.Logger
import raianalytics.android.sdk.RaiAnalytics
import raianalytics.android.sdk.RaiAnalyticsConfiguration
import raianalytics.android.sdk.data.model.GeoLocalizationData
import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.MediaEvent
import raianalytics.android.sdk.events.PageViewEvent
import raianalytics.android.sdk.events.eventParams.CampaignParameters
import raianalytics.android.sdk.events.eventParams.EventParameters
import raianalytics.android.sdk.events.eventParams.PageParameters
import raianalytics.android.sdk.events.eventParams.SessionParameters

import raianalytics.android.sdk.events.eventParams.MediaParameters

/**
 * The constructor is private, and instances come from the companion object, which hands this
 * constructor to SingletonTwoHolder together with the Application and SharedPreferences types.
 */
class RaiAnalyticsFacade private constructor(
    private val app: Application,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * Assigned by initRaiAnalyticsConfig, resetAndRestart and setEverId. Every other use goes
     * through ?., so any tracking attempted before one of these runs sends nothing.
     */
    private var raiAnalyticsInstance: RaiAnalytics? = null
    /**
     * Set to true only by initRaiAnalyticsConfig and never cleared, including by resetAndRestart.
     * It stops updateRaiAnalyticsConfig from initializing the SDK a second time and is half of the
     * isEnableToTrack gate.
     */
    private var raiAnalyticsInitialized: Boolean = false

    /**
     * Written by mediaInit, mediaStart, mediaPlay, mediaPause, mediaStop and mediaEnd, and read
     * only by changeStatusLegal. The media methods never consult it themselves, so a caller that
     * wants legal transitions must ask changeStatusLegal before calling them.
     */
    private var mediaTrackingStatus: MediaTrackingStatus = MediaTrackingStatus.NULL
    /**
     * Stays null until one of the initUserData overloads runs. While it is null, events carry no
     * user categories and the Firebase bundles carry null customer and device ids.
     */
    private var userData: UserData? = null
    /**
     * Stays null until updateRaiAnalyticsConfig runs. While it is null, isEnableToTrack is false
     * and getUptimeDelay falls back to 60 seconds.
     */
    private var analyticsConfig: AnalyticsConfig? = null
    /**
     * Holds the repeat record for init, start, play300 and live program changes. mediaStop and
     * mediaEnd replace it with a fresh instance, so the next item's init, start and play300 are
     * sent again.
     */
    private var lastMediaSent = LastTrackingSentData()
    /**
     * Filled by initRaiAnalyticsConfig. The header interceptor built in resetAndRestart reads this
     * field and appVersionName each time a request runs, so both values stay empty if
     * resetAndRestart runs first.
     */
    private var appName = ""
    private var appVersionName = ""

    /**
     * Holds the playerPosition passed to the latest mediaPlay, or 0 when that position was null.
     * Only this class can write it.
     */
    var startPlayerPositionPlay300 = 0L
        private set

    /**
     * Reads through to the SDK instance, so it is null until an instance has been assigned.
     */
    val sessionId: String?
        get() = raiAnalyticsInstance?.sessionId

    /**
     * These fixed values are the track id, endpoints and token that initRaiAnalyticsConfig uses.
     * resetAndRestart takes the same items as parameters instead.
     */
    object Initialize {
        const val TRACK_ID = "YOUR_TRACK_ID"
        const val TRACK_ENDPOINT = "https://events.analytics.example/hub/messages?timeout=60&api-version=2014-01"
        const val TRACK_ENDPOINT_BATCH = "https://events.analytics.example/hub/messages?timeout=60&api-version=2014-01"
        const val AUTHORIZATION_TOKEN = "YOUR_AUTHORIZATION_TOKEN"
        const val GEO_DATA_ENDPOINT = "https://geo.analytics.example/token-service/api/wt-token"
    }

    /**
     * The Firebase bundles use each constant's name as the key, for example CUSTOMER_ID, and not
     * its short value.
     */
    enum class TrackingCaldalinParameter(val value: String) {
        CUSTOMER_ID("cd"), MEDIA_FILE("mi"), VIDEO_DATA("vd"), DEVICE_INFO("di"), PROGRAMDATETIME("pdt")
    }

    /**
     * Holds the player lifecycle states checked by changeStatusLegal. NULL is the starting state.
     */
    enum class MediaTrackingStatus {
        INIT, START, PLAY, PAUSE, SEEK, STOP, END, NULL
    }

    /**
     * Selects the mobile or TV static page configuration, rewrites page URLs to "apptv" on TV, and
     * picks the third init action.
     */
    enum class AppType {
        MOBILE, TELEVISION
    }

    /**
     * Returns whether moving from the current mediaTrackingStatus to newStatus is allowed, without
     * changing it. The allowed previous states are: INIT after NULL or END; START after INIT; PLAY
     * after START or PAUSE; PAUSE after PLAY; SEEK after PLAY or PAUSE; STOP after INIT, START,
     * PLAY or PAUSE; END after INIT, START or STOP; NULL from any state. For example, after
     * mediaStop the status is STOP, so INIT returns false until mediaEnd sets END.
     */
    fun changeStatusLegal(
        newStatus: MediaTrackingStatus
    ) = when (newStatus) {
        MediaTrackingStatus.INIT -> !(
                mediaTrackingStatus != MediaTrackingStatus.NULL &&
                        mediaTrackingStatus != MediaTrackingStatus.END
                )
        MediaTrackingStatus.START -> !(
                mediaTrackingStatus != MediaTrackingStatus.INIT
                )
        MediaTrackingStatus.PLAY -> !(
                mediaTrackingStatus != MediaTrackingStatus.START &&
                        mediaTrackingStatus != MediaTrackingStatus.PAUSE
                )
        MediaTrackingStatus.PAUSE -> !(
                mediaTrackingStatus != MediaTrackingStatus.PLAY
                )
        MediaTrackingStatus.SEEK -> !(
                mediaTrackingStatus != MediaTrackingStatus.PLAY &&
                        mediaTrackingStatus != MediaTrackingStatus.PAUSE
                )
        // STOP is not allowed from STOP or END, so a second stop in a row is rejected.
        MediaTrackingStatus.STOP -> !(
                mediaTrackingStatus != MediaTrackingStatus.INIT &&
                        mediaTrackingStatus != MediaTrackingStatus.START &&
                        mediaTrackingStatus != MediaTrackingStatus.PLAY &&
                        mediaTrackingStatus != MediaTrackingStatus.PAUSE
                )
        MediaTrackingStatus.END -> !(
                mediaTrackingStatus != MediaTrackingStatus.INIT &&
                        mediaTrackingStatus != MediaTrackingStatus.START &&
                        mediaTrackingStatus != MediaTrackingStatus.STOP
                )
        MediaTrackingStatus.NULL -> true
    }

    /**
     * Rebuilds the SDK with ids and endpoints chosen by the caller. It resets the SDK singleton,
     * fetches the instance again and initializes it. It leaves raiAnalyticsInitialized alone, so
     * tracking still depends on an earlier initRaiAnalyticsConfig.
     */
    fun resetAndRestart(
        appContext: Context,
        trackId: String,
        geoDataEndpoint: String,
        trackEndPoint: String,
        trackEndPointBatch: String,
        authorizationToken: String,
        platform: String,
        fid19: String
    ) {
        // The call, read and connect timeouts are 60 seconds each, and HTTP logging is at level
        // NONE. The second interceptor adds the x-caller header ("<appName> - <platform>") and the
        // x-caller-version header to every request. Here both values are read from the fields when
        // each request runs.
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .addHeader("x-caller", "$appName - $platform")
                    .addHeader("x-caller-version", appVersionName)
                    .build())
            }
            .build()

        // Auto tracking is disabled, so the SDK sends only the events this class passes to it
        // explicitly. Batching is off, crash tracking is NONE, and geolocation is on and uses the
        // given endpoint.
        val raiAnalyticsConfig = RaiAnalyticsConfiguration.Builder(listOf(trackId))
            .setEverId(fid19)
            .disableAutoTracking()
            .enableMigration()
            .setBatchSupport(false)
            .setOkHttpClient(okHttpClient)
            .setLogLevel(Logger.Level.NONE)
            .enableCrashTracking(ExceptionType.NONE)
            .setGeoLocalization(true, geoDataEndpoint)
            .setTrackInformation(
                trackEndPoint,
                trackEndPointBatch,
                authorizationToken
            )
            .setAppInformation(
                "$appName - $platform",
                appVersionName
            )
            .build()

        // The reset runs before getInstance, so the instance stored and initialized below is
        // fetched after the reset.
        RaiAnalytics.reset(appContext)
        raiAnalyticsInstance = RaiAnalytics.getInstance()
        raiAnalyticsInstance?.init(appContext, raiAnalyticsConfig)
    }

    /**
     * Replaces the user data with null device and customer ids, empty gender and birth date, and
     * no personalization, so isUserDataInitialized then returns false.
     */
    fun initUserData() {
        userData = UserData(null, null, "", "", false)
    }

    /**
     * Reads the device id from sharedPreferences through getDeviceId, then logs the whole UserData
     * at info level.
     */
    fun initUserData(
        customerId: String?,
        gender: String,
        birthDate: String,
        isPersonalized: Boolean
    ) {
        userData = UserData(
            deviceId = getDeviceId(sharedPreferences),
            customerId = customerId,
            gender = gender,
            birthDate = birthDate,
            isPersonalized = isPersonalized
        )
        Log.i("raiAnalytics", "userData initialized $userData")
    }

    /**
     * Fetches the SDK singleton again before forwarding the id. The !! throws if getInstance gives
     * null.
     */
    fun setEverId(fid19: String) {
        raiAnalyticsInstance = RaiAnalytics.getInstance()
        raiAnalyticsInstance!!.setEverId(fid19)
    }

    /**
     * Stores the app name and version, builds the same client shape as resetAndRestart but with
     * the Initialize constants, initializes the SDK with the application context and sets the
     * initialized flag. updateRaiAnalyticsConfig calls it only while the flag is false.
     */
    fun initRaiAnalyticsConfig(appName: String, appVersionName: String, platform: String, fid19: String) {
        this.appName = appName
        this.appVersionName = appVersionName
        // In this method, appName and appVersionName inside the interceptor are the parameters,
        // which were just copied into the fields of the same names.
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .addHeader("x-caller", "$appName - $platform")
                    .addHeader("x-caller-version", appVersionName)
                    .build())
            }
            .build()

        val raiAnalyticsConfig = RaiAnalyticsConfiguration.Builder(listOf(Initialize.TRACK_ID))
            .setEverId(fid19)
            .disableAutoTracking()
            .enableMigration()
            .setBatchSupport(false)
            .setOkHttpClient(okHttpClient)
            .setLogLevel(Logger.Level.NONE)
            .enableCrashTracking(ExceptionType.NONE)
            .setGeoLocalization(true, Initialize.GEO_DATA_ENDPOINT)
            .setTrackInformation(
                Initialize.TRACK_ENDPOINT,
                Initialize.TRACK_ENDPOINT_BATCH,
                Initialize.AUTHORIZATION_TOKEN
            )
            .setAppInformation(
                "$appName - $platform",
                appVersionName
            )
            .build()

        raiAnalyticsInstance = RaiAnalytics.getInstance()
        raiAnalyticsInstance?.init(app.applicationContext, raiAnalyticsConfig)
        raiAnalyticsInitialized = true
    }

    /**
     * Always replaces analyticsConfig, so the feature switches, frequencies and ambient can change
     * at runtime. The SDK is initialized only on the first call, and initRaiAnalyticsConfig
     * receives only appName, appVersion, platform and fid19. The endpoints, token and trackId
     * given here are stored in AnalyticsConfig only.
     */
    fun updateRaiAnalyticsConfig(
        appVersion: String,

        androidActive: Boolean,
        androidPage: Boolean,
        androidMwVod: Boolean,
        androidMwLive: Boolean,
        androidClick: Boolean,

        pParamerBaseUrl: String,
        pParameterUptime: String,
        trackDomain: String,
        trackId: String,
        trackPage: String,
        posFrequencySec: Int,
        trackingFrequencySec: Int,
        upTimeFrequencySec: Int,
        ambient: String,

        activityName: String? = null,
        appName: String,
        trackEndpoint: String,
        trackEndpointBatch: String,
        geoDataEndpoint: String,
        authorizationToken: String,
        platform: String,
        fid19: String
    ) {
        // The switches work as follows: active gates every method, page gates trackPage, click
        // gates trackClick, and mwVod and mwLive gate the media methods by item type.
        val android = Android(
            active = androidActive,
            page = androidPage,
            mwVod = androidMwVod,
            mwLive = androidMwLive,
            click = androidClick
        )
        analyticsConfig = AnalyticsConfig(
            appVersion = appVersion,
            android = android,
            pParamerBaseUrl = pParamerBaseUrl,
            pParameterUptime = pParameterUptime,
            trackDomain = trackDomain,
            trackId = trackId,
            trackPage = trackPage,
            posFrequencySec = posFrequencySec,
            trackingFrequencySec = trackingFrequencySec,
            upTimeFrequencySec = upTimeFrequencySec,
            ambient = ambient,

            activityName = activityName,
            trackEndpoint = trackEndpoint,
            trackEndpointBatch = trackEndpointBatch,
            geoDataEndpoint = geoDataEndpoint,
            authorizationToken = authorizationToken,
        )

        Log.i("caldalin", "load ext config")

        // The early return here comes after the new config has already been stored.
        if(raiAnalyticsInitialized) return

        initRaiAnalyticsConfig(appName, appVersion, platform, fid19)
    }

    /**
     * Runs only when tracking is enabled and android.page is exactly true. The static config is
     * looked up by the sender's runtime class name and merged with the caller's maps. With Map +,
     * the caller wins on shared keys: static {1:"a"} plus caller {1:"b", 2:"c"} gives {1:"b",
     * 2:"c"}.
     */
    fun trackPage(
        appType: AppType,
        sender: Any,
        callType: String,
        pageCategories: Map<Int, String>?,
        pageParameter: Map<Int, String>?,
        mediaItemParam: Map<String, String>?,
        url: String,
        mediaCode: String = ""
    ) {
        if (!isEnableToTrack() || analyticsConfig?.android?.page != true) return

        val caldalinPageCategories: Map<Int, String>
        val caldalinPageParameters: Map<Int, String>

        if (appType == AppType.MOBILE) {
            val configs = MobileStaticConfiguration.configuration[sender::class.java.name]
            caldalinPageCategories = (configs?.pageCategories ?: emptyMap()) + (pageCategories ?: emptyMap())
            caldalinPageParameters = (configs?.pageParameters ?: emptyMap()) + (pageParameter ?: emptyMap())
        } else {
            val configs = TvStaticConfiguration.configuration[sender::class.java.name]
            caldalinPageCategories = (configs?.pageCategories ?: emptyMap()) + (pageCategories ?: emptyMap())
            caldalinPageParameters = (configs?.pageParameters ?: emptyMap()) + (pageParameter ?: emptyMap())
        }

        // This is null when initUserData has not run, and then the event carries no user
        // categories.
        val userData = userData?.buildUserData()

        val pageParameters = PageParameters(
            pageCategory = caldalinPageCategories,
            parameters = caldalinPageParameters
        )

        val raiAnalyticsPageUrl = getRaiAnalyticsPageUrl(url).let { if(appType != AppType.MOBILE) it.replace("app","apptv") else it }

        val pageViewEvent = PageViewEvent(url = raiAnalyticsPageUrl).apply {
            this.pageParameters = pageParameters
            this.userCategories = userData
            this.sessionParameters = SessionParameters()
            // Campaign parameters are attached only when mediaCode is not blank.
            mediaCode.ifBlank { null }?.let {
                this.campaignParameters = CampaignParameters(mediaCode = it)
            }
        }

        // The page view goes out first. Then, if mediaItemParam is given, a media call is made
        // with the original url rather than the rewritten one.
        raiAnalyticsInstance?.trackPage(event = pageViewEvent)
        mediaItemParam?.let { param -> raiAnalyticsInstance?.trackMedia(url = url, mediaItemParam = param) }
        pageViewEvent.logTrack()
    }

    /**
     * Checks only the active switch, not android.page. It always uses the mobile static
     * configuration and sends the url unchanged, without session parameters.
     */
    fun trackSearch(
        sender: Any,
        query: String,
        url: String
    ) {
        if (!isEnableToTrack()) return

        val configs = MobileStaticConfiguration.configuration[sender::class.java.name]
        val caldalinPageCategories = configs?.pageCategories ?: emptyMap()
        val caldalinPageParameters = configs?.pageParameters ?: emptyMap()
        val userData = userData?.buildUserData()

        // Category key 1 is forced to "aggregato", replacing any key 1 from the static
        // configuration.
        val pageParameters = PageParameters(
            search = query,
            pageCategory = caldalinPageCategories + mapOf(1 to "aggregato"),
            parameters = caldalinPageParameters
        )

        val pageViewEvent = PageViewEvent(
            url = url
        ).apply {
            this.pageParameters = pageParameters
            this.userCategories = userData
        }

        raiAnalyticsInstance?.trackPage(pageViewEvent)
        pageViewEvent.logTrack()
    }

    /**
     * Unlike trackPage, which needs page to be exactly true, this skips only when click is exactly
     * false.
     */
    fun trackClick(
        sender: Any,
        data: Map<Int, String>?,
        clickEventName: String,
        url: String
    ) {
        if (!isEnableToTrack() || analyticsConfig?.android?.click == false) return

        val userData = userData?.buildUserData()

        val actionEvent = ActionEvent(
            actionName = clickEventName
        ).apply {
            this.userCategories = userData
            this.eventParameters = EventParameters(parameters = data ?: emptyMap())
        }

        raiAnalyticsInstance?.trackAction(actionEvent)
        actionEvent.logTrack()
    }

    /**
     * A repeat init for the same path id (an empty string when the id is null) sends no SDK event
     * and leaves the status unchanged, and reports a discarded init to Firebase instead. Otherwise
     * it sets INIT and sends one event object three times, changing its action before the second
     * and third sends. It then records the path id and logs two Firebase events.
     */
    fun mediaInit(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        appType: AppType,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return
        if (lastMediaSent.repeatInit(currentItem?.pathId ?: "")) {
            sendFirebaseInitScartoTracking(currentItem)
            return
        }

        mediaTrackingStatus = MediaTrackingStatus.INIT
        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, MediaParameters.Action.INIT.code()
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()

        raiAnalyticsInstance?.let {
            // The second action is "live" only for TYPE_LIVE_TV; every other type sends "vod".
            mediaEvent.parameters.action = if(currentItem?.type == MetaDataType.TYPE_LIVE_TV) "live" else "vod"
            it.trackMedia(mediaEvent)
        }
        mediaEvent.logTrack()

        raiAnalyticsInstance?.let {
            mediaEvent.parameters.action = if(appType == AppType.MOBILE) "mobile" else "apptv"
            it.trackMedia(mediaEvent)
        }
        mediaEvent.logTrack()

        // The path id is recorded only after all three sends, and repeatInit checks against it.
        lastMediaSent.setLastTrackingInitData(currentItem?.pathId ?: "")

        // trackFirebaseAnalytics always logs "caldalin_init_event", and the key passed here is
        // logged as a second event with the same bundle.
        if(currentItem?.type == MetaDataType.TYPE_LIVE_TV)
            trackFirebaseAnalytics(
                FirebaseAnalyticsParams.InitFirebaseAnalyticsParams(mediaEvent.parameters.name),
                "caldalin_init_event_live"
            ) else
            trackFirebaseAnalytics(
                FirebaseAnalyticsParams.InitFirebaseAnalyticsParams(mediaEvent.parameters.name),
                "caldalin_init_event_vod"
            )
    }

    /**
     * Skips when the title matches the last recorded program change. The action is the lowercased
     * program title followed by " - live": "Evening News" becomes "evening news - live", and a
     * missing title gives " - live". It does not change mediaTrackingStatus.
     */
    fun mediaChangeLiveProgram(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || lastMediaSent.repeatChangeProgramLive(currentItem?.title ?: "") || currentItem.checkMWIsDisabled()) return

        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume,
            "[titolo programma] - live".replace("[titolo programma]",
                currentItem?.caldaLinTrackInfo?.programTitle?.lowercase(Locale.getDefault()) ?: ""), null, null
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        // The title is recorded even when it is null.
        lastMediaSent.setLastTrackingChangeProgramLiveData(currentItem?.title)
        mediaEvent.logTrack()
    }

    /**
     * Sends "start content" once per path id until lastMediaSent is reset by mediaStop or
     * mediaEnd, and sets START.
     */
    fun mediaStart(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || lastMediaSent.repeatStart(currentItem?.pathId ?: "") || currentItem.checkMWIsDisabled()) return

        mediaTrackingStatus = MediaTrackingStatus.START
        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, "start content"
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        lastMediaSent.setLastTrackingStartData(currentItem?.pathId ?: "")
        mediaEvent.logTrack()
    }

    /**
     * Has no repeat check, so every call sends a play event. It also stores the position read
     * through startPlayerPositionPlay300.
     */
    fun mediaPlay(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        mediaTrackingStatus = MediaTrackingStatus.PLAY
        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, MediaParameters.Action.PLAY.code()
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
        startPlayerPositionPlay300 = playerPosition ?: 0L
    }

    /**
     * Sends "play300" once per path id until the repeat record is reset, and leaves
     * mediaTrackingStatus unchanged.
     */
    fun mediaPlay300(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || lastMediaSent.repeatPlay300(currentItem?.pathId ?: "") || currentItem.checkMWIsDisabled()) return

        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, "play300"
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        lastMediaSent.setLastTrackingPlay300Data(currentItem?.pathId)
        mediaEvent.logTrack()
    }

    /**
     * Holds the ad type and ad group index of the last spot sent. mediaEnd clears it and mediaStop
     * does not, so after a stop the same type and index stay suppressed until an end.
     */
    private var lastAdTrackingSent: Pair<String, Int>? = null
    fun mediaPlayAd(
        currentAdGroupIndex: Int,
        advType: String,
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?,
        universalAdId: String? = null,
        adId: String? = null,
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        // The action is built as "spot <type> <index>": type "pre" with index 0 gives "spot pre
        // 0".
        val currentAd = Pair(advType, currentAdGroupIndex)
        val lastAd = lastAdTrackingSent
        if(lastAd != null && lastAd.same(currentAd)) {
            return
        }

        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, "spot $advType $currentAdGroupIndex", universalAdId, adId
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
        lastAdTrackingSent = currentAd
    }

    /**
     * Sets END, clears the ad record and replaces the repeat record, so the next item's init,
     * start and play300 are sent. The action is the SDK's EOF code.
     */
    fun mediaEnd(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        mediaTrackingStatus = MediaTrackingStatus.END
        lastAdTrackingSent = null
        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, MediaParameters.Action.EOF.code()
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
        lastMediaSent = LastTrackingSentData()
    }

    /**
     * Sends a seek but never sets SEEK, because no method in this class assigns that status.
     */
    fun mediaSeek(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, MediaParameters.Action.SEEK.code()
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
    }

    fun mediaPause(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        mediaTrackingStatus = MediaTrackingStatus.PAUSE
        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, MediaParameters.Action.PAUSE.code()
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
    }

    /**
     * Replaces the repeat record like mediaEnd does, but keeps lastAdTrackingSent.
     */
    fun mediaStop(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        mediaTrackingStatus = MediaTrackingStatus.STOP
        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, MediaParameters.Action.STOP.code()
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
        lastMediaSent = LastTrackingSentData()
    }

    /**
     * The action is "uptime" for live items and "pos" for VOD items. Any other type is already
     * rejected by checkMWIsDisabled, so the empty action is not reached from here.
     */
    fun mediaUpTime(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        trackInfo: TrackInfo?
    ) {
        if (!isEnableToTrack() || currentItem.checkMWIsDisabled()) return

        val action = when(currentItem?.type) {
            MetaDataType.TYPE_LIVE_TV -> "uptime"
            MetaDataType.TYPE_VOD -> "pos"
            else -> ""
        }

        val mediaEvent = buildMediaEvent(
            currentItem, totalDuration, playerPosition, playerVolume, action
        ).also { if (trackInfo != null) it.pageParameters = trackInfo.toPageParameters() }

        raiAnalyticsInstance?.trackMedia(mediaEvent)
        mediaEvent.logTrack()
    }

    /**
     * Key 2 comes from a string template, so a null heroType is stored as the text "null".
     */
    fun buildHeroActionParameters(
        action: String,
        heroType: String? = null
    ): MutableMap<Int, String> = mutableMapOf<Int, String>().apply {
        put(1, action)
        put(2, "$heroType")
    }

    fun buildDownloadActionParameter(
        titleProgram: String, titleEpisode: String
    ): MutableMap<Int, String> = mutableMapOf<Int, String>().apply {
        put(1, titleProgram)
        put(2, titleEpisode)
    }

    /**
     * Keys 3, 4, 13 and 14 are always present, as empty strings when the TrackInfo field is null.
     * Key 5 is added only when subGenres is non-null, joined with ";": ["a", "b"] gives "a;b".
     * Hero parameters also use key 5 and, being on the right of +, replace that value. A null
     * trackInfo gives an empty map.
     */
    fun buildPageParameters(
        trackInfo: TrackInfo?,
        heroType: String? = null,
        heroProgramName: String = "",
        heroProgramPath: String = ""
    ): Map<Int, String> {
        val pageParameters = mutableMapOf<Int, String>().apply {
            trackInfo?.run {
                put(3, date ?: "")
                put(4, pageType ?: "")
                subGenres?.let { put(5, it.joinToString(";")) }
                put(13, editor ?: "")
                put(14, typology ?: "")
            }
        }
        // hero parameters are merged only when a hero type is given
        return if (heroType != null) pageParameters + buildHeroParameters(heroType, heroProgramName, heroProgramPath)
        else pageParameters
    }

    fun buildCmpActionOpenParameters() = mutableMapOf<Int, String>().apply {
        put(1, "consent-shown")
    }

    /**
     * A blank consentGranted is sent as "NO". Key 3 is always "L1".
     */
    fun buildCmpActionClosedParameters(
        consentGranted: String
    ) = mutableMapOf<Int, String>().apply {
        put(1, "consent-given")
        put(2, if (consentGranted.isBlank()) "NO" else consentGranted)
        put(3, "L1")
    }

    /**
     * Returns true only when the customer id is non-null and non-empty, so the no-argument
     * initUserData leaves it false.
     */
    fun isUserDataInitialized() = !userData?.customerId.isNullOrEmpty()

    /**
     * Converts seconds to milliseconds: upTimeFrequencySec 30 gives 30000, and a missing config
     * gives 60000.
     */
    fun getUptimeDelay() = (analyticsConfig?.upTimeFrequencySec ?: 60) * 1000L

    /**
     * Reports only whether the SDK was initialized, not the active switch.
     */
    fun checkIfIsRunning() = raiAnalyticsInitialized

    fun flush() {
        raiAnalyticsInstance?.sendRequestsNowAndClean()
    }

    /**
     * Falls back to five empty fields when there is no instance or the SDK returns null.
     */
    fun getGeoLocalizationData(): GeoLocalizationData {
        return raiAnalyticsInstance?.getGeoLocalizationData() ?: GeoLocalizationData("", "", "", "", "")
    }

    /**
     * Returns true (disabled) when the item is null, when there is no config, or when the type is
     * neither TYPE_LIVE_TV nor TYPE_VOD (TYPE_VOD_OFFLINE included). Every media method therefore
     * drops such items.
     */
    private fun AnalyticsMetaDataInterface.RaiMediaEntity?.checkMWIsDisabled() : Boolean {
        return !when (this?.type) {
            MetaDataType.TYPE_LIVE_TV -> analyticsConfig?.android?.mwLive ?: false
            MetaDataType.TYPE_VOD -> analyticsConfig?.android?.mwVod ?: false
            else -> false
        }
    }

    /**
     * Elvis binds tighter than &&, so this reads initialized && (active ?: false).
     */
    private fun isEnableToTrack() = raiAnalyticsInitialized && analyticsConfig?.android?.active ?: false

    private fun getRaiAnalyticsPageUrl(url: String): String {
        val path = url.removeBaseUrl()

        val baseUrl = analyticsConfig?.pParamerBaseUrl ?: ""
        val baseUrlWithSlash = if(baseUrl.endsWith("/")) baseUrl else "$baseUrl/"

        if(path == "st") return path
        return getCaldalinPage(baseUrlWithSlash.replace("www.", ""), path)
            .replace("https", "app").replace("http", "app").lowercase(Locale.getDefault()).trim().replace(" ", "")
    }

    /**
     * Fills only key 5, with the app version and the hero descriptor. Version "5.2", type "big",
     * name "My Show" and path "/p/1" give "5.2;hero|big|my show|/p/1". Without a version there is
     * no leading ";", and with a null heroType only the version remains. Only the name is
     * lowercased.
     */
    private fun buildHeroParameters(
        heroType: String?,
        heroProgramName: String = "",
        heroProgramPath: String = ""
    ): MutableMap<Int, String> {
        val heroParameters = mutableMapOf<Int, String>()

        var appVersionParameter = analyticsConfig?.appVersion?.let {
            if(it.isNotEmpty()) "$it" else ""
        }?: ""

        heroType?.also {
            if(appVersionParameter.isNotEmpty()) appVersionParameter += ";"
            appVersionParameter += "hero|[type]|[name]|[path_id]"
                .replace("[type]", it)
                .replace("[name]", heroProgramName.lowercase(Locale.getDefault()))
                .replace("[path_id]", "$heroProgramPath")
        }

        heroParameters[5] = appVersionParameter
        return heroParameters
    }

    /**
     * Key 1 is set only when both platform and ambient are non-empty, with "[platform]" replaced
     * by ambient. Key 5 is always "vod" and key 13 always "dradelix". Key 7 falls back to the item
     * title when the episode title is empty, and key 8 falls back to the year when the season is
     * empty.
     */
    private fun buildMediaParameters(mediaEntity: AnalyticsMetaDataInterface.RaiMediaEntity): MutableMap<Int, String> {
        val caldalinMediaParameter = mutableMapOf<Int, String>()
        val trackInfo = mediaEntity.caldaLinTrackInfo
        trackInfo?.platform?.takeIf { it.isNotEmpty() && analyticsConfig?.ambient.isNullOrEmpty().not() }?.also {
            caldalinMediaParameter[1] = it.replace("[platform]", analyticsConfig?.ambient ?: "")
        }
        caldalinMediaParameter.putNotEmpty(2, trackInfo?.channel)
        caldalinMediaParameter.putNotEmpty(3, trackInfo?.editor)
        caldalinMediaParameter.putNotEmpty(4, trackInfo?.programTitle)
        caldalinMediaParameter.putNotEmpty(5, "vod")
        caldalinMediaParameter.putNotEmpty(6, trackInfo?.form)
        caldalinMediaParameter.putNotEmpty(7, trackInfo?.episodeTitle?.takeIf { it.isNotEmpty() } ?: mediaEntity.title)
        caldalinMediaParameter.putNotEmpty(8, trackInfo?.season?.takeIf { it.isNotEmpty() } ?: trackInfo?.year)
        caldalinMediaParameter.putNotEmpty(9, trackInfo?.episodeNumber)
        caldalinMediaParameter.putNotEmpty(10, trackInfo?.genres?.find { !it.isNullOrEmpty() })
        // For key 10, genres are tried before programGenres, and for key 11, subGenres before
        // programSubGenres. Each takes the first non-null, non-empty entry.
        caldalinMediaParameter.putNewNotEmpty(10, trackInfo?.programGenres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNotEmpty(11, trackInfo?.subGenres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNewNotEmpty(11, trackInfo?.programSubGenres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNotEmpty(12, trackInfo?.typology)
        caldalinMediaParameter.putNotEmpty(13, "dradelix")
        caldalinMediaParameter.putNotEmpty(14, trackInfo?.origin)
        caldalinMediaParameter.putNotEmpty(15, trackInfo?.target)
        return caldalinMediaParameter
    }

    /**
     * Alternative-camera items use their own track info. Other items prefer the channel track info
     * and fall back to the item's own. Unlike the VOD builder, key 4 uses title, key 5 is "live",
     * key 7 is never set, and key 8 comes from the item's season with no year fallback.
     */
    private fun buildMediaParametersForLive(mediaEntity: AnalyticsMetaDataInterface.RaiMediaEntity): MutableMap<Int, String> {
        val caldalinMediaParameter = mutableMapOf<Int, String>()
        val trackInfo : CaldaLinTrackInfo? = if (mediaEntity.isAlternativeCamera) {
            mediaEntity.caldaLinTrackInfo
        } else {
            mediaEntity.caldaLinChannelTrackInfo ?: mediaEntity.caldaLinTrackInfo
        }
        trackInfo?.platform?.takeIf { it.isNotEmpty() && analyticsConfig?.ambient.isNullOrEmpty().not() }?.also {
            caldalinMediaParameter[1] = it.replace("[platform]", analyticsConfig?.ambient ?: "")
        }

        caldalinMediaParameter.putNotEmpty(2, trackInfo?.channel)
        caldalinMediaParameter.putNotEmpty(3, trackInfo?.editor)
        caldalinMediaParameter.putNotEmpty(4, trackInfo?.title)
        caldalinMediaParameter.putNotEmpty(5, "live")
        caldalinMediaParameter.putNotEmpty(6, trackInfo?.form)
        caldalinMediaParameter.putNotEmpty(8, mediaEntity.season)
        caldalinMediaParameter.putNotEmpty(9, trackInfo?.episodeNumber)
        caldalinMediaParameter.putNotEmpty(10, trackInfo?.genres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNewNotEmpty(10, trackInfo?.programGenres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNotEmpty(11, trackInfo?.subGenres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNewNotEmpty(11, trackInfo?.programSubGenres?.find { !it.isNullOrEmpty() })
        caldalinMediaParameter.putNotEmpty(12, trackInfo?.typology)
        caldalinMediaParameter.putNotEmpty(13, "dradelix")
        caldalinMediaParameter.putNotEmpty(14, trackInfo?.origin)
        caldalinMediaParameter.putNotEmpty(15, trackInfo?.target)
        return caldalinMediaParameter
    }

    /**
     * Categories always use the non-TV mapper, even on TV. Parameters come from
     * buildPageParameters without hero data.
     */
    private fun TrackInfo.toPageParameters() = PageParameters(
        pageCategory = this.buildPageCategoriesMapper(tv = false),
        parameters = buildPageParameters(this)
    )

    /**
     * Chooses custom categories by item type, derives the media name from them, or uses "noname"
     * when there are none, and builds the p value from the path id. When mediaP is null, toString
     * sends the text "null".
     */
    private fun buildMediaEvent(
        currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?,
        totalDuration: Long?,
        playerPosition: Long?,
        playerVolume: Float?,
        action: String,
        universalAdId: String? = null,
        adId: String? = null,
    ): MediaEvent {
        val customCategory = when(currentItem?.type) {
            MetaDataType.TYPE_LIVE_TV -> buildMediaParametersForLive(currentItem!!)
            MetaDataType.TYPE_VOD, MetaDataType.TYPE_VOD_OFFLINE -> buildMediaParameters(currentItem!!)
            else -> null
        }

        val mediaId = currentItem?.let { customCategory?.extractName(it) } ?: "noname"
        val safeTotalDuration = totalDuration ?: -1L
        // A null or negative totalDuration falls back to the item's durationSec.
        val safeTotalDurationForP = if(safeTotalDuration < 0) currentItem?.durationSec else totalDuration
        val mediaP = if(currentItem == null) null else customCategory?.buildP(currentItem.pathId.toString())
        val mediaEvent = MediaEvent(
            mediaP.toString(),
            raianalytics.android.sdk.events.eventParams.MediaParameters(
                mediaId,
                action,
                // position and duration are sent in seconds
                ((playerPosition ?: 0L) / 1000).toInt(),
                ((safeTotalDurationForP ?: 0L) / 1000).toInt(),
                universalAdId?.takeIf { it != "unknown" } ?: if(universalAdId?.contains("spot ") == true) "-2" else "",
                adId ?: "",
            ).apply {
                // The sound counts as muted when the volume is null or at most 0.
                soundIsMuted = playerVolume == null || playerVolume <= 0F
                soundVolume = playerVolume?.toInt()
                customCategories = customCategory ?: emptyMap()
            }
        )
        return mediaEvent
    }

    /**
     * Holds the payload for the Firebase init event and for the discarded-init event.
     */
    sealed class FirebaseAnalyticsParams {
        data class InitFirebaseAnalyticsParams(val caldalinMi: String) : FirebaseAnalyticsParams()
        data class InitScartatoFirebaseAnalyticsParams(val media: String, val device: String, val programDateTime: String) : FirebaseAnalyticsParams()
    }

    /**
     * Casts params to the init variant. Passing the other subtype fails the cast, which the catch
     * logs, so nothing is sent. The media name is cut to 99 characters.
     */
    private fun trackFirebaseAnalytics(params: FirebaseAnalyticsParams, secondEventKey: String? = null) {
        try {
            val analytics = FirebaseAnalytics.getInstance(app.applicationContext)
            val bundle = Bundle().apply {
                putString(TrackingCaldalinParameter.CUSTOMER_ID.name, userData?.customerId)
                putString("caldalin_device_id", userData?.deviceId)
                putString(TrackingCaldalinParameter.MEDIA_FILE.name, (params as FirebaseAnalyticsParams.InitFirebaseAnalyticsParams).caldalinMi.take(99))
            }
            Log.d("Firebase Analytics", "caldalin_init_event - $bundle")
            analytics.logEvent("caldalin_init_event", bundle)
            secondEventKey?.also { analytics.logEvent(it, bundle) }
        } catch (exception: Exception) {
            Log.e("Exception", exception.toString())
        }
    }

    /**
     * Each of the three descriptive values is cut to 99 characters. The device id is added
     * unchanged.
     */
    private fun trackInitScartatoFirebaseAnalytics(params: FirebaseAnalyticsParams.InitScartatoFirebaseAnalyticsParams) {
        try {
            val analytics = FirebaseAnalytics.getInstance(app.applicationContext)
            val bundle = Bundle().apply {
                putString(TrackingCaldalinParameter.VIDEO_DATA.name, params.media.take(99))
                putString("caldalin_device_id", userData?.deviceId)
                putString(TrackingCaldalinParameter.DEVICE_INFO.name, params.device.take(99))
                putString(TrackingCaldalinParameter.PROGRAMDATETIME.name, params.programDateTime.take(99))
            }
            Log.d("Firebase Analytics", "caldalin_init_scarto - $bundle")
            analytics.logEvent("caldalin_init_scarto", bundle)
        } catch (exception: Exception) {
            Log.e("Exception", exception.toString())
        }
    }

    /**
     * Builds "type|pathId ts:<millis>", "model/device|sdk ts:<millis>" and
     * "d:<date>|t:<time>|ts:<millis>". Date() is created once per string, so the three timestamps
     * can differ by a few milliseconds.
     */
    private fun sendFirebaseInitScartoTracking(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?) {
        try {
            val params = FirebaseAnalyticsParams.InitScartatoFirebaseAnalyticsParams(
                "${currentItem?.type}|${currentItem?.pathId} ts:${Date().time}",
                "${Build.MODEL}/${Build.DEVICE}|${Build.VERSION.SDK_INT} ts:${Date().time}",
                "d:${currentItem?.datePublished}|t:${currentItem?.timePublished}|ts:${Date().time}"
            )
            trackInitScartatoFirebaseAnalytics(params)
        } catch (exception: Exception) {
            Log.e("Exception", exception.toString())
        }
    }

    /**
     * Passes the private constructor to SingletonTwoHolder together with its Application and
     * SharedPreferences argument types.
     */
    companion object : SingletonTwoHolder<RaiAnalyticsFacade, Application, SharedPreferences>(::RaiAnalyticsFacade)
}
