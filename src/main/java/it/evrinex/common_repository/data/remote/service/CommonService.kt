/*
 * Declares the Retrofit GET calls of the content service: pages, heroes, schedules, clips, episode
 * expiry and schedule events. Each call takes its full address at call time through @Url, so no
 * path is fixed here. Most return a Deferred to await, while getClipsLive is a suspend call. Every
 * result comes wrapped in Response, so an HTTP error arrives as a non-successful Response for the
 * caller to check rather than as an exception.
 */
package it.evrinex.common_repository.data.remote.service

import it.evrinex.common_repository.data.remote.model.ContentItemResponseData
import it.evrinex.common_repository.data.remote.model.ContentResponseData
import it.evrinex.common_repository.data.remote.model.ContentWrapperResponseData
import it.evrinex.common_repository.data.remote.model.EpisodeExpireResponse
import it.evrinex.common_repository.data.remote.model.LightScheduleResponse
import it.evrinex.common_repository.data.remote.model.PalimpsestEventResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

/** The content service: pages, heroes, schedules and events. */
interface CommonService {
    @GET
    fun getHomePageAsync(@Url url: String): Deferred<Response<ContentWrapperResponseData>>

    @GET
    fun getDefaultHeroAsync(@Url url: String): Deferred<Response<ContentItemResponseData>>

    @GET
    fun getDefaultHeroNoCacheAsync(@Url url: String): Deferred<Response<ContentItemResponseData>>

    /**
     * Each entry of headers is added to this request alongside the address.
     */
    @GET
    fun getTaHeroAsync(@HeaderMap headers: Map<String, String?>, @Url url: String): Deferred<Response<ContentItemResponseData>>

    @GET
    fun getTypologyPageAsync(@Url pathId: String): Deferred<Response<ContentWrapperResponseData>>

    @GET
    fun getLightSchedule(@Url endPoint: String): Deferred<Response<LightScheduleResponse>>

    @GET
    suspend fun getClipsLive(@Url endPoint: String): Response<ContentResponseData>

    @GET
    fun getEpisodeExpireAsync(@Url url: String): Deferred<Response<EpisodeExpireResponse>>

    @GET
    fun getPalimpsestEventData(@Url url: String): Deferred<Response<PalimpsestEventResponse>>
}
