/*
 * Declares the user services' Retrofit calls. Each call takes its full address through @Url, so no
 * path is fixed here and the caller builds every address. Most calls also take a header map, which
 * BaseRemoteDataSource builds with getAuthHeaders or getHeadersVersion. Every call returns a
 * Deferred to await. All of them except getUserInfoAsync wrap the result in a Response, the shape
 * BaseRemoteDataSource.safeApiCall expects for reading the status and error body.
 */
package it.evrinex.user_services.data.remote.service

import it.evrinex.apiclient.model.response.ProgramCardResponse
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.user_services.data.remote.model.request.AddFavouriteRequest
import it.evrinex.user_services.data.remote.model.request.AddSeekRequest
import it.evrinex.user_services.data.remote.model.request.ElasticSearchRequest
import it.evrinex.user_services.data.remote.model.request.ElasticSuggestionRequest
import it.evrinex.user_services.data.remote.model.request.PlayItemRequest
import it.evrinex.user_services.data.remote.model.request.mobile.TvPairingRequest
import it.evrinex.user_services.data.remote.model.response.AddFavouriteResponse
import it.evrinex.user_services.data.remote.model.response.ElasticSearchResponse
import it.evrinex.user_services.data.remote.model.response.ElasticSuggestionResponse
import it.evrinex.user_services.data.remote.model.response.FavoriteDataResponse
import it.evrinex.user_services.data.remote.model.response.KeepWatchingItemResponse
import it.evrinex.user_services.data.remote.model.response.MyElasticSearchResponse
import it.evrinex.user_services.data.remote.model.response.PlayItemResponse
import it.evrinex.user_services.data.remote.model.response.SeekItemLiteResponse
import it.evrinex.user_services.data.remote.model.response.SeeksDataResponse
import it.evrinex.user_services.data.remote.model.response.mobile.PairingCommonResponse
import it.evrinex.user_services.data.remote.model.response.mobile.TvPairedResponse
import it.evrinex.user_services.data.remote.model.response.mobile.TvPairingResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** The user services (favourites, viewing positions, search, play item, TV pairing). */
interface UserApiService {
    /**
     * No header map, so this request carries neither auth nor version headers; the body is read as
     * a String.
     */
    @GET
    fun getDateTimeAsync(@Url url: String): Deferred<Response<String>>

    /**
     * Favourites come back as a bare JSON list, each element later mapped by
     * FavoriteDataResponse.toEntity.
     */
    @GET
    fun getFavoritesAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<List<FavoriteDataResponse>>>

    /**
     * The favourite to add travels as the JSON body, and the answer is parsed as
     * AddFavouriteResponse.
     */
    @POST
    fun addFavoriteAsync(@Url url: String, @HeaderMap headers: Map<String, String?>, @Body request: AddFavouriteRequest): Deferred<Response<AddFavouriteResponse>>

    /**
     * The favourite to delete is named in the address; the answer is kept as a raw ResponseBody,
     * with no model parsed.
     */
    @DELETE
    fun deleteFavoriteAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<ResponseBody>>

    @GET
    fun getFavoriteByIdAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<FavoriteDataResponse>>

    @GET
    fun getKeepWatchingAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<List<KeepWatchingItemResponse>>>

    @GET
    fun getSeeksAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<SeeksDataResponse>>

    /**
     * The position to delete is named in the address; no model is parsed from the answer.
     */
    @DELETE
    fun deleteSeekByIdAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<ResponseBody>>

    /**
     * Returns every lite position of a program as a list; getSeekByIdLiteAsync below returns a
     * single one.
     */
    @GET
    fun getSeekByProgramIdLiteAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<List<SeekItemLiteResponse>>>

    @GET
    fun getSeekByIdLiteAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<SeekItemLiteResponse>>

    /**
     * The position, as an AddSeekRequest, is the JSON body; the answer is kept raw.
     */
    @POST
    fun addSeekAsync(@Url url: String, @HeaderMap headers: Map<String, String?>, @Body request: AddSeekRequest): Deferred<Response<ResponseBody>>

    /**
     * The search terms go in an ElasticSearchRequest body; ElasticSearchResponse.toEntity maps the
     * result.
     */
    @POST
    fun postElasticSearchAsync(@Url url: String, @HeaderMap headers: Map<String, String?>, @Body request: ElasticSearchRequest): Deferred<Response<ElasticSearchResponse>>

    /**
     * The text typed so far goes as the query of the body.
     */
    @POST
    fun postElasticSuggestionAsync(@Url url: String, @HeaderMap headers: Map<String, String?>, @Body request: ElasticSuggestionRequest): Deferred<Response<ElasticSuggestionResponse>>

    /**
     * The user's past searches come back as a list; MyElasticSearchResponse.toEntity keeps only
     * each one's keyword.
     */
    @GET
    fun getMyElasticSearchAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<List<MyElasticSearchResponse>>>

    @DELETE
    fun deleteMyElasticSearchAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<ResponseBody>>

    /**
     * A POST despite the get prefix: the pathId travels in a PlayItemRequest body.
     */
    @POST
    fun getPlayItemAsync(@Url url: String, @HeaderMap headers: Map<String, String?>, @Body request: PlayItemRequest): Deferred<Response<PlayItemResponse>>

    /**
     * Like getVideoItemAsync below, this takes no header map, so it is fetched without auth
     * headers.
     */
    @GET
    fun getProgramCardAsync(@Url url: String): Deferred<Response<ProgramCardResponse>>

    @GET
    fun getVideoItemAsync(@Url url: String): Deferred<Response<VideoItemResponse>>

    /**
     * The pin shown on the TV is sent in the body.
     */
    @POST
    fun postTvPairingAsync(@Url url: String, @HeaderMap headers: Map<String, String?>, @Body request: TvPairingRequest): Deferred<Response<TvPairingResponse>>

    /**
     * No body: the address alone names what to unpair.
     */
    @POST
    fun postTvUnPairingAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<PairingCommonResponse>>

    /**
     * Every paired TV comes back in one list, each mapped by TvPairedResponse.toEntity.
     */
    @GET
    fun getTvPairedAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<Response<List<TvPairedResponse>>>

    /**
     * No Response wrapper: the Deferred yields the raw body, and with the coroutine call adapter a
     * non-2xx status makes the await throw an HttpException instead of returning a status to
     * check.
     */
    @GET
    fun getUserInfoAsync(@Url url: String, @HeaderMap headers: Map<String, String?>): Deferred<ResponseBody>
}
