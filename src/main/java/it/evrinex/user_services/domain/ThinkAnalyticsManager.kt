package it.evrinex.user_services.domain

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.remote.utils.HeaderBuilder
import it.evrinex.user_services.data.mapper.toDomain
import it.evrinex.user_services.data.remote.model.response.think_analytics.TASeriesResponse
import it.evrinex.user_services.data.remote.model.response.think_analytics.TAVODResponse
import it.evrinex.user_services.data.remote.service.ThinkAnalyticsService
import it.evrinex.user_services.domain.model.think_analytics.TARelatedPrograms
import retrofit2.Response

/**
 * The recommendation service, as the configuration sets it up at start-up: recommendations are
 * asked only while it is active and recommending (and, out of Italy, only if allowed there).
 */
class ThinkAnalyticsManager(private val service: ThinkAnalyticsService) {
    var serviceActive = false
        private set
    var trackingEnabled = false
        private set
    private var recommendationEnabled = false
    private var outOfItaly = false
    var taRecom: List<String> = emptyList()
        private set
    var taRecomIds: List<String> = emptyList()
        private set

    fun init(
        serviceActive: Boolean,
        trackingEnabled: Boolean,
        recommendationEnabled: Boolean,
        isOutOfItaly: Boolean,
        taRecom: List<String>,
        taRecomIds: List<String>
    ) {
        this.serviceActive = serviceActive
        this.trackingEnabled = trackingEnabled
        this.recommendationEnabled = recommendationEnabled
        this.outOfItaly = isOutOfItaly
        this.taRecom = taRecom
        this.taRecomIds = taRecomIds
    }

    /** The programs related to [id]; unsuccessful when recommendations are off here. */
    suspend fun getTARelatedPrograms(
        url: String, baseUrl: ApiUrl.GenericApiUrl, authToken: String, id: String, pathId: String
    ): WrapperResponse<TARelatedPrograms> = recommend(url, baseUrl) {
        val response = service.getRelatedProgramsAsync(url, HeaderBuilder.getAuthHeaders(authToken)).await()
        val body = response.body()
        WrapperResponse(
            body?.let { TARelatedPrograms(it.blockLabel.orEmpty(), it.fallback ?: false, it.items.orEmpty().map { item -> item.toDomain() }) },
            response.isSuccessful, response.code()
        )
    }

    /** The videos recommended for the home at [url] (the user's address); unsuccessful when recommendations are off here. */
    suspend fun postTAVOD(url: String, baseUrl: ApiUrl.GenericApiUrl, authToken: String): WrapperResponse<TAVODResponse> =
        recommend(url, baseUrl) { service.postTAVODAsync(url, HeaderBuilder.getAuthHeaders(authToken)).await().toWrapper() }

    /** The series recommended for the home at [url] (the user's address); unsuccessful when recommendations are off here. */
    suspend fun postTASeries(url: String, baseUrl: ApiUrl.GenericApiUrl, authToken: String): WrapperResponse<TASeriesResponse> =
        recommend(url, baseUrl) { service.postTASeriesAsync(url, HeaderBuilder.getAuthHeaders(authToken)).await().toWrapper() }

    private fun <T> Response<T>.toWrapper() = WrapperResponse(body(), isSuccessful, code())

    private suspend fun <T> recommend(
        url: String, baseUrl: ApiUrl.GenericApiUrl, call: suspend () -> WrapperResponse<T>
    ): WrapperResponse<T> {
        val allowed = serviceActive && recommendationEnabled && (baseUrl.isUserInItaly() || outOfItaly)
        if (!allowed || url.isBlank()) return WrapperResponse(null, false, -1, "Recommendations are off")
        return try {
            call()
        } catch (e: Exception) {
            WrapperResponse(null, false, -1, e.message.orEmpty())
        }
    }
}
