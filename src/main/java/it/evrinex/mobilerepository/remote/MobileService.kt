/*
 * Declares the Retrofit GET calls of the mobile app. Each call takes its full address through
 * @Url, so a base URL set on the client does not shape these paths. Most calls return
 * Deferred<Response<T>>, which needs a coroutine call adapter; the caller awaits it and can check
 * the HTTP status before reading the parsed body. Three calls also take a query map for their
 * parameters. downloadFile returns a plain Call with the raw body.
 */
package it.evrinex.mobilerepository.remote

import it.evrinex.apiclient.model.response.AzPageResponse
import it.evrinex.apiclient.model.response.ChannelsResponse
import it.evrinex.apiclient.model.response.OraInOndaResponse
import it.evrinex.apiclient.model.response.PalinsestoResponse
import it.evrinex.apiclient.model.response.SetEpisodeResponse
import it.evrinex.apiclient.model.response.SpecialSplashResponse
import it.evrinex.mobilerepository.model.response.AppRaiMobileResponse
import it.evrinex.mobilerepository.model.response.HomeMobileRow
import it.evrinex.apiclient.model.response.MediapolisResponse
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.apiclient.model.response.VideoLiveItemResponse
import it.evrinex.mobilerepository.model.response.ListEpisodeResponse
import it.evrinex.mobilerepository.model.response.NextEpisodeResponse
import it.evrinex.mobilerepository.model.response.MenuMobileResponse
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The mobile app's documents: its configuration, menu, home page, other apps' page, channels, schedules and what is on the air, server time, special splash, geo check, videos and live channels, episode lists and next episodes, the media service and files. */
interface MobileService {
    @GET
    fun getMobileConfigAsync(@Url url: String): Deferred<Response<RaiMobileConfigurator>>

    @GET
    fun getMobileMenuAsync(@Url url: String): Deferred<Response<MenuMobileResponse>>

    @GET
    fun getHomeAsync(@Url url: String): Deferred<Response<List<HomeMobileRow>>>

    @GET
    fun getAppRaiMobileAsync(@Url url: String): Deferred<Response<AppRaiMobileResponse>>

    @GET
    fun getChannelsAsync(@Url url: String): Deferred<Response<ChannelsResponse>>

    @GET
    fun getPalinsestoAsync(@Url url: String): Deferred<Response<PalinsestoResponse>>

    @GET
    fun getOraInOndaAsync(@Url url: String): Deferred<Response<OraInOndaResponse>>

    /**
     * The body is wanted as a plain String rather than as a parsed object, so the client's
     * converters must be able to produce a String.
     */
    @GET
    fun getDateTimeAsync(@Url url: String): Deferred<Response<String>>

    @GET
    fun getSpecialSplashAsync(@Url url: String): Deferred<Response<SpecialSplashResponse>>

    /**
     * Parsed into GeoLocation, declared below, whose only field is the country.
     */
    @GET
    fun getGeoServiceAsync(@Url url: String): Deferred<Response<GeoLocation>>

    @GET
    fun getVideoItemAsync(@Url url: String): Deferred<Response<VideoItemResponse>>

    @GET
    fun getVideoLiveItemAsync(@Url url: String): Deferred<Response<VideoLiveItemResponse>>

    /**
     * Each map entry is added to the address as an encoded query parameter; for example {"page":
     * "2"} adds page=2 to url.
     */
    @GET
    fun getListEpisodeAsync(@Url url: String, @QueryMap params: Map<String, String>): Deferred<Response<ListEpisodeResponse>>

    @GET
    fun getNextEpisodeAsync(@Url url: String, @QueryMap params: Map<String, String>): Deferred<Response<NextEpisodeResponse>>

    @GET
    fun getMediapolisRelinkAsync(@Url url: String, @QueryMap params: Map<String, String>): Deferred<Response<MediapolisResponse>>

    @GET
    fun getAzPageAsync(@Url url: String): Deferred<Response<AzPageResponse>>

    @GET
    fun getSetEpisodesAsync(@Url url: String): Deferred<Response<SetEpisodeResponse>>

    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}

/** Where the geo service places the user. */
data class GeoLocation(val country: String?)
