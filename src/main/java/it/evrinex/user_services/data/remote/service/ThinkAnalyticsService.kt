package it.evrinex.user_services.data.remote.service

import it.evrinex.user_services.data.remote.model.response.think_analytics.TARelatedProgramsResponse
import it.evrinex.user_services.data.remote.model.response.think_analytics.TASeriesResponse
import it.evrinex.user_services.data.remote.model.response.think_analytics.TAVODResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** The recommendation service. */
interface ThinkAnalyticsService {
    @GET
    fun getRelatedProgramsAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<TARelatedProgramsResponse>>

    /** The videos recommended to the user whose ua the address names. */
    @POST
    fun postTAVODAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<TAVODResponse>>

    /** The series recommended to the user whose ua the address names. */
    @POST
    fun postTASeriesAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<TASeriesResponse>>
}
