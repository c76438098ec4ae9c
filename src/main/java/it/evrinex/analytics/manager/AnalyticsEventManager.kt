package it.evrinex.analytics.manager

import android.util.Log
import com.google.gson.Gson
import it.evrinex.analytics.models.AnalyticsEvent
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.mobilerepository.MobileRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the screens' page, media and search events to the audience panel service the
 * configuration names (exaudi), while it is active; each event is one JSON document.
 */
class AnalyticsEventManager(
    private val mobileRepository: MobileRepository,
    private val client: OkHttpClient = OkHttpClient(),
    private val gson: Gson = Gson()
) {
    suspend fun sendTrack(event: AnalyticsEvent) = post(event)

    suspend fun sendSearchTrack(event: AnalyticsEvent.SearchEvent) = post(event)

    private suspend fun post(event: AnalyticsEvent) {
        val config = mobileRepository.getConfigurator() ?: return
        val exaudi = config.exaudi?.takeIf { it.active == true } ?: return
        val url = exaudi.url?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash) ?: return
        val body = gson.toJson(mapOf("event" to event.javaClass.simpleName, "data" to event))
            .toRequestBody("application/json".toMediaType())
        runCatching { client.newCall(Request.Builder().url(url).post(body).build()).execute().close() }
            .onFailure { Log.w("AnalyticsEventManager", "Event not sent: ${it.message}") }
    }
}
