/*
 * Stand-in for the analytics SDK "raianalytics" (not served, and its collector can't be had): the
 * members the app calls, keeping the events it is given in memory until they are flushed. Nothing
 * is sent anywhere.
 */
package raianalytics.android.sdk

import android.content.Context
import android.util.Log
import okhttp3.OkHttpClient
import raianalytics.android.sdk.data.model.GeoLocalizationData
import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.MediaEvent
import raianalytics.android.sdk.events.PageViewEvent

class RaiAnalytics private constructor() {
    var sessionId: String? = null
        private set
    private var configuration: RaiAnalyticsConfiguration? = null
    /** The events tracked since the last flush. */
    val pending = mutableListOf<Any>()

    fun init(context: Context, configuration: RaiAnalyticsConfiguration) {
        this.configuration = configuration
        sessionId = java.util.UUID.randomUUID().toString()
    }

    fun setEverId(everId: String) {
        configuration?.everId = everId
    }

    fun trackPage(event: PageViewEvent) = keep(event)
    fun trackAction(event: ActionEvent) = keep(event)
    fun trackMedia(event: MediaEvent) = keep(event)
    fun trackMedia(url: String, mediaItemParam: Map<String, String>) = keep(url to mediaItemParam)

    fun sendRequestsNowAndClean() {
        Log.d("RaiAnalytics", "flushing ${pending.size} events")
        pending.clear()
    }

    fun getGeoLocalizationData(): GeoLocalizationData = GeoLocalizationData("", "", "", "", "")

    private fun keep(event: Any) {
        if (configuration != null) pending += event
    }

    companion object {
        private var instance: RaiAnalytics? = null

        @Synchronized
        fun getInstance(): RaiAnalytics = instance ?: RaiAnalytics().also { instance = it }

        @Synchronized
        fun reset(context: Context) {
            instance = null
        }
    }
}

/** The SDK's settings, made by its builder. */
class RaiAnalyticsConfiguration private constructor(val trackIds: List<String>, var everId: String) {
    class Builder(private val trackIds: List<String>) {
        private var everId = ""
        fun setEverId(everId: String) = apply { this.everId = everId }
        fun disableAutoTracking() = this
        fun enableMigration() = this
        fun setBatchSupport(enabled: Boolean) = this
        fun setOkHttpClient(client: OkHttpClient) = this
        fun setLogLevel(level: Logger.Level) = this
        fun enableCrashTracking(type: ExceptionType) = this
        fun setGeoLocalization(enabled: Boolean, endpoint: String) = this
        fun setTrackInformation(endpoint: String, batchEndpoint: String, authorization: String) = this
        fun setAppInformation(name: String, version: String) = this
        fun build() = RaiAnalyticsConfiguration(trackIds, everId)
    }
}

object Logger {
    enum class Level { NONE, BASIC, DEBUG }
}

enum class ExceptionType { NONE, ALL }
