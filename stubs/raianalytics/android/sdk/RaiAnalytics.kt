/*
 * Stand-in for the RaiAnalytics tracking SDK (raianalytics.android.sdk, an outside SDK that no registry
 * serves), with only the members the app calls. It keeps what it is told: the events tracked while it is
 * initialized wait in [pending] and move to [sent] (what the SDK would send to its track domain) on
 * sendRequestsNowAndClean; nothing goes over the network. Its one network call is the geo localisation
 * lookup that init makes when the configuration turns it on: it asks the configured endpoint through the
 * app's OkHttpClient and stores the answer where the SDK keeps it (shared preferences
 * "raianalytics_sharedPref", key "geo_localization_data"), so only an endpoint the app's settings name is
 * reached.
 */
package raianalytics.android.sdk

import android.content.Context
import android.util.Log
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import raianalytics.android.sdk.data.model.GeoLocalizationData
import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.MediaEvent
import raianalytics.android.sdk.events.PageViewEvent

class RaiAnalytics private constructor() {
    var configuration: RaiAnalyticsConfiguration? = null
        private set
    var sessionId: String? = null
        private set
    val pending = mutableListOf<Any>()
    val sent = mutableListOf<Any>()

    fun init(context: Context, configuration: RaiAnalyticsConfiguration) {
        this.configuration = configuration
        sessionId = java.util.UUID.randomUUID().toString()
        val endpoint = configuration.geoDataEndpoint
        if (configuration.geoLocalization && endpoint != null) {
            try {
                configuration.okHttpClient.newCall(Request.Builder().url(endpoint).build()).execute().use {
                    if (it.isSuccessful) {
                        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                            .putString(GEO_DATA_KEY, it.body?.string()).apply()
                    }
                }
            } catch (e: IOException) {
                Log.w(TAG, "geo localisation lookup failed: ${e.message}")
            }
        }
    }

    fun trackPage(event: PageViewEvent) = track(event)

    fun trackMedia(event: MediaEvent) = track(event)

    fun trackAction(event: ActionEvent) = track(event)

    fun trackMedia(url: String, mediaItemParam: Map<String, String>) = track(url to mediaItemParam)

    fun setEverId(everId: String) {
        configuration?.everId = everId
    }

    /** What the geo lookup answered; empty before it has. */
    fun getGeoLocalizationData(): GeoLocalizationData = GeoLocalizationData("", "", "", "", "")

    private fun track(event: Any) {
        if (configuration != null) pending.add(event)
    }

    fun sendRequestsNowAndClean() {
        sent.addAll(pending)
        pending.clear()
    }

    companion object {
        private const val TAG = "RaiAnalytics"
        private const val SHARED_PREFS = "raianalytics_sharedPref"
        private const val GEO_DATA_KEY = "geo_localization_data"
        private var instance: RaiAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): RaiAnalytics = instance ?: RaiAnalytics().also { instance = it }

        /** Drops the SDK's state: the next getInstance gives a new, uninitialized SDK. */
        @JvmStatic
        @Synchronized
        fun reset(context: Context) {
            instance = null
        }
    }
}

class RaiAnalyticsConfiguration private constructor(builder: Builder) {
    val trackIds: List<String> = builder.trackIds
    val okHttpClient: OkHttpClient = builder.okHttpClient
    val geoLocalization: Boolean = builder.geoLocalization
    val geoDataEndpoint: String? = builder.geoDataEndpoint
    val logLevel: Logger.Level = builder.logLevel
    val trackDomain: String? = builder.trackDomain
    val appName: String? = builder.appName
    var everId: String = builder.everId

    class Builder(internal val trackIds: List<String>) {
        internal var okHttpClient = OkHttpClient()
        internal var geoLocalization = false
        internal var geoDataEndpoint: String? = null
        internal var logLevel = Logger.Level.NONE
        internal var trackDomain: String? = null
        internal var appName: String? = null
        internal var everId = ""

        fun disableAutoTracking() = this
        fun enableMigration() = this
        fun setBatchSupport(enabled: Boolean) = this
        fun setOkHttpClient(client: OkHttpClient) = apply { okHttpClient = client }
        fun setLogLevel(level: Logger.Level) = apply { logLevel = level }
        fun enableCrashTracking(type: ExceptionType) = this
        fun setGeoLocalization(enabled: Boolean, endpoint: String) =
            apply { geoLocalization = enabled; geoDataEndpoint = endpoint }
        fun setEverId(everId: String) = apply { this.everId = everId }
        fun setTrackInformation(domain: String, domainBatch: String, authToken: String) =
            apply { trackDomain = domain }
        fun setAppInformation(name: String, version: String) = apply { appName = name }
        fun build() = RaiAnalyticsConfiguration(this)
    }
}

object Logger {
    enum class Level { NONE, BASIC, DEBUG }
}

enum class ExceptionType { NONE, ALL }
