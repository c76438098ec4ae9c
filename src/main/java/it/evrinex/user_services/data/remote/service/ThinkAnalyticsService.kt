package it.evrinex.user_services.data.remote.service

import it.evrinex.user_services.data.remote.model.response.think_analytics.TARelatedProgramsResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

/** The recommendation service. */
interface ThinkAnalyticsService {
    @GET
    fun getRelatedProgramsAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<TARelatedProgramsResponse>>
}
