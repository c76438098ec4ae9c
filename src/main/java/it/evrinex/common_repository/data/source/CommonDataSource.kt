/*
 * Fetches content from the remote service and turns each wire response into an entity while
 * keeping its transport details. Each method makes one CommonService call inside safeApiCall,
 * inherited from BaseRemoteDataSource. It then builds a new WrapperResponse that copies the
 * success flag, response code, message and error body, and maps the payload. The only state is the
 * injected service, so the methods can be called in any order. The payload is mapped with a safe
 * call, so a response without data gives data = null and is not an error here.
 */
package it.evrinex.common_repository.data.source

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.common_repository.data.model.ContentEntity
import it.evrinex.common_repository.data.model.ContentItemEntity
import it.evrinex.common_repository.data.model.ContentWrapperEntity
import it.evrinex.common_repository.data.model.EpisodeExpireEntity
import it.evrinex.common_repository.data.model.LightScheduleEntity
import it.evrinex.common_repository.data.model.PalimpsestEventEntity
import it.evrinex.common_repository.data.remote.mapper.mapToEntity
import it.evrinex.common_repository.data.remote.mapper.mapToModel
import it.evrinex.common_repository.data.remote.model.ContentItemResponseData
import it.evrinex.common_repository.data.remote.model.ContentResponseData
import it.evrinex.common_repository.data.remote.model.ContentWrapperResponseData
import it.evrinex.common_repository.data.remote.model.EpisodeExpireResponse
import it.evrinex.common_repository.data.remote.model.LightScheduleResponse
import it.evrinex.common_repository.data.remote.model.request.UserApiRequest
import it.evrinex.common_repository.data.remote.service.CommonService
import it.evrinex.user_services.data.source.BaseRemoteDataSource

/**
 * Holds no state besides commonService.
 */
class CommonDataSource(private val commonService: CommonService) : BaseRemoteDataSource() {

    /**
     * The url is passed unchanged to the service, and the errorMessage text is only handed to
     * safeApiCall. This method is a template for most others: each mapped response gets the four
     * metadata fields copied one by one.
     */
    suspend fun getHome(url: String): WrapperResponse<ContentWrapperEntity?> {
        val response = safeApiCall(
            call = { commonService.getHomePageAsync(url).await() },
            errorMessage = "Error Fetching Results Data"
        )
        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

    /**
     * Same flow as getHome, but the ContentItemResponseData payload is mapped to a single
     * ContentItemEntity.
     */
    suspend fun getDefaultHero(url : String): WrapperResponse<ContentItemEntity?> {
        val response = safeApiCall(
            call = { commonService.getDefaultHeroAsync(url).await() },
            errorMessage = "Error Fetching Results Data"
        )
        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

    /**
     * Differs from getDefaultHero only in calling getDefaultHeroNoCacheAsync, so the mapping and
     * result shape are identical.
     */
    suspend fun getNoCachedDefaultHero(url : String): WrapperResponse<ContentItemEntity?> {
        val response = safeApiCall(
            call = { commonService.getDefaultHeroNoCacheAsync(url).await() },
            errorMessage = "Error Fetching Results Data"
        )
        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

    /**
     * Sends user profile data as request headers, starting from the auth headers built from
     * user.authToken.
     */
    suspend fun getTAHero(user: UserApiRequest,url: String): WrapperResponse<ContentItemEntity?> {
        // getAuthHeaders must return a mutable map, because the puts below add to it before the
        // call lambda captures it.
        val headers = getAuthHeaders(user.authToken)
        headers.put("ua", user.ua)
        // The customization header always carries personalizzazione in its string form, whatever
        // its value.
        headers.put("customization", user.personalizzazione.toString())
        // The age header is sent only when the string form of age is not empty.
        if (user.age.toString().isNotEmpty()){
            headers.put("age", user.age.toString())
        }
        // An empty gender sends no gender header at all, rather than an empty one.
        if (user.gender.isNotEmpty()){
            headers.put("gender", user.gender)
        }

        val response = safeApiCall(
            call = { commonService.getTaHeroAsync(headers,url).await() },
            errorMessage = "Error headers, Fetching Results Data"
        )
        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

    /**
     * Unlike the other methods, this one also fills isHero from the raw response before mapping.
     */
    suspend fun getTypologyPage(pathId: String): WrapperResponse<ContentWrapperEntity?> {
        val response = safeApiCall(
            call = { commonService.getTypologyPageAsync(pathId).await() },
            errorMessage = "Error Fetching Results Data"
        )
        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody,
            // true when the page contains at least one hero block
            isHero = response.data?.contents?.any {
                // This is an exact, case-sensitive string comparison. For contents with types
                // ["Rail", "DradeLix Hero Block"], isHero is true. An empty list gives false, and
                // null data or null contents gives null rather than false.
                it.type == "DradeLix Hero Block"
            }
        )
    }

    /**
     * Same pattern, mapping a LightScheduleResponse payload to LightScheduleEntity.
     */
    suspend fun getLightSchedule(endPoint: String): WrapperResponse<LightScheduleEntity?> {
        val response = safeApiCall(
            call = { commonService.getLightSchedule(endPoint).await() },
            errorMessage = "Error Fetching Results Data"
        )

        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

    /**
     * The service result is used directly here without await. This is the only method that also
     * forwards isCached to its caller.
     */
    suspend fun getClipsLive(endPoint: String): WrapperResponse<ContentEntity?> {
        val response = safeApiCall(
            call = { commonService.getClipsLive(endPoint) },
            errorMessage = "Error Fetching Results Data"
        )

        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody,
            isCached = response.isCached
        )
    }

    /**
     * Only the error text and payload type differ from getHome.
     */
    suspend fun getEpisodeExpire(url : String): WrapperResponse<EpisodeExpireEntity?> {
        val response = safeApiCall(
            call = { commonService.getEpisodeExpireAsync(url).await() },
            errorMessage = "Error Fetching get episode expire data"
        )
        return WrapperResponse(
            data = response.data?.mapToEntity(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

    /**
     * mapToModel is used here instead of mapToEntity, and its result must be a
     * PalimpsestEventEntity to match the declared return type.
     */
    suspend fun getPalimpsestEvent(url : String): WrapperResponse<PalimpsestEventEntity?> {
        val response = safeApiCall(
            call = { commonService.getPalimpsestEventData(url).await() },
            errorMessage = "Error fetching get palimpsestEvent"
        )
        return WrapperResponse(
            data = response.data?.mapToModel(),
            isSuccessful = response.isSuccessful,
            responseCode = response.responseCode,
            message = response.message,
            errorBody = response.errorBody
        )
    }

}
