package it.evrinex.mobilerepository

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.AzPageResponse
import it.evrinex.apiclient.model.response.ChannelsResponse
import it.evrinex.apiclient.model.response.OraInOndaResponse
import it.evrinex.apiclient.model.response.PalinsestoResponse
import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.apiclient.model.response.MediapolisResponse
import it.evrinex.apiclient.model.response.SetEpisodeResponse
import it.evrinex.apiclient.model.response.SpecialSplashResponse
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.apiclient.model.response.VideoLiveItemResponse
import it.evrinex.mobilerepository.model.response.ListEpisodeResponse
import it.evrinex.mobilerepository.model.response.NextEpisodeResponse
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.mobilerepository.model.response.AppRaiMobileResponse
import it.evrinex.mobilerepository.model.response.HomeMobileRow
import it.evrinex.mobilerepository.model.response.MenuMobileResponse
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.mobilerepository.remote.MobileService
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The mobile app's configuration (read from [configuratorUrl], a setting) and the documents it
 * names: menu, special splash, geo check, videos, live channels, episode lists and the media service that resolves their streams.
 * The last configuration read is kept for the calls that need it.
 */
class MobileRepository(
    private val service: MobileService,
    private val configuratorUrl: String
) : RaiCommonRepository() {

    @Volatile
    private var configurator: RaiMobileConfigurator? = null

    suspend fun getMobileConfig(): WrapperResponse<RaiMobileConfigurator> =
        safeApiCall(call = { service.getMobileConfigAsync(configuratorUrl).await() }, errorMessage = "Error fetching the configuration")
            .also { if (it.isSuccessful) configurator = it.data }

    suspend fun getMobileMenu(): WrapperResponse<MenuMobileResponse> {
        val config = configurator ?: getMobileConfig().data
        val url = config?.menuService?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
            ?: return WrapperResponse(null, false, -1, "No menu service")
        return safeApiCall(call = { service.getMobileMenuAsync(url).await() }, errorMessage = "Error fetching the menu")
    }

    /** The configuration last read, else a fresh one. */
    suspend fun getConfigurator(): RaiMobileConfigurator? = configurator ?: getMobileConfig().data

    /** The home page at [url] (the home tab's page of the menu): its blocks in order. */
    suspend fun getHome(url: String): WrapperResponse<List<HomeMobileRow>> =
        safeApiCall(call = { service.getHomeAsync(url).await() }, errorMessage = "Error fetching the home page")

    /** The other apps' page at [url]. */
    suspend fun getAppRaiMobile(url: String): WrapperResponse<AppRaiMobileResponse> =
        safeApiCall(call = { service.getAppRaiMobileAsync(url).await() }, errorMessage = "Error fetching the apps page")

    /** The live channels (the configuration's channels service). */
    override suspend fun getChannels(): WrapperResponse<ChannelsResponse> {
        val config = getConfigurator()
        val url = config?.channelsService?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
            ?: return WrapperResponse(null, false, -1, "No channels service")
        return safeApiCall(call = { service.getChannelsAsync(url).await() }, errorMessage = "Error fetching the channels")
    }

    /** The channels the TV guide shows: the live channels. */
    override suspend fun getTvGuideChannels(): WrapperResponse<ChannelsResponse> = getChannels()

    /** What each channel is showing now (the configuration's on-air service). */
    suspend fun getOraInOnda(): WrapperResponse<OraInOndaResponse> {
        val config = getConfigurator()
        val url = config?.oraInOndaService?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
            ?: return WrapperResponse(null, false, -1, "No on-air service")
        return safeApiCall(call = { service.getOraInOndaAsync(url).await() }, errorMessage = "Error fetching what is on the air")
    }

    /** The server's time, "dd-MM-yyyy HH:mm:ss" (the configuration's date-time service). */
    suspend fun getDateTime(): WrapperResponse<String> {
        val config = getConfigurator()
        val url = config?.dateTime?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
            ?: return WrapperResponse(null, false, -1, "No date-time service")
        return safeApiCall(call = { service.getDateTimeAsync(url).await() }, errorMessage = "Error fetching the date")
    }

    /** The address of a channel's schedule for a day, its "[nomeCanale]" and "[dd-mm-yyyy]" still to fill in. */
    suspend fun getPalimpsestServiceUrl(): String = getConfigurator()?.let { config ->
        config.palinsestoService?.url?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
    }.orEmpty()

    /** The schedule of [channel] ("DradeLix 1" reads "dradelix-1") on [date] ("dd-mm-yyyy"). */
    suspend fun getPalinsestoByDateChannel(channel: String, date: String): WrapperResponse<PalinsestoResponse> {
        val template = getPalimpsestServiceUrl().takeIf { it.isNotBlank() }
            ?: return WrapperResponse(null, false, -1, "No schedule service")
        val url = template.replace("[nomeCanale]", channel.lowercase().replace(" ", "-")).replace("[dd-mm-yyyy]", date)
        return safeApiCall(call = { service.getPalinsestoAsync(url).await() }, errorMessage = "Error fetching the schedule")
    }

    /** The special splash's address, when the configuration names one. */
    fun getSpecialSplashUrl(): String? = configurator?.let { config ->
        config.specialSplashUrl?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
    }

    suspend fun getSpecialSplash(): WrapperResponse<SpecialSplashResponse> {
        val url = getSpecialSplashUrl() ?: return WrapperResponse(null, false, -1, "No special splash")
        return safeApiCall(call = { service.getSpecialSplashAsync(url).await() }, errorMessage = "Error fetching the special splash")
    }

    /**
     * True when the geo check is on and places the user outside its allowed regions; false when it
     * is off or doesn't answer.
     */
    suspend fun getGeoService(configurator: RaiMobileConfigurator): Boolean {
        val geo = configurator.geoservice
        if (geo?.active != true || geo.url.isNullOrBlank()) return false
        val url = geo.url.relativizeUrl(configurator.baseUrl, configurator.baseUrlDoubleSlash)
        val country = safeApiCall(call = { service.getGeoServiceAsync(url).await() }, errorMessage = "Error fetching the geo service")
            .data?.country ?: return false
        return geo.allowedRegions?.contains(country) == false
    }

    /** A video's document ([pathId] relative to the configuration's base, or a full address). */
    suspend fun getVideoItem(pathId: String): WrapperResponse<VideoItemResponse> {
        val config = configurator ?: getMobileConfig().data
        val url = pathId.relativizeUrl(config?.baseUrl, config?.baseUrlDoubleSlash)
        return safeApiCall(call = { service.getVideoItemAsync(url).await() }, errorMessage = "Error fetching the video")
    }

    /** A live channel's document ([pathId] relative to the configuration's base, or a full address). */
    suspend fun getVideoLiveItem(pathId: String): WrapperResponse<VideoLiveItemResponse> {
        val config = getConfigurator()
        val url = pathId.relativizeUrl(config?.baseUrl, config?.baseUrlDoubleSlash)
        return safeApiCall(call = { service.getVideoLiveItemAsync(url).await() }, errorMessage = "Error fetching the channel")
    }

    /**
     * The episode list (the configuration's episode list service): with [isPartOf] the episodes of
     * the program [uName] at [pathId], else those of the item [uName] at [pathId].
     */
    suspend fun getListEpisode(isPartOf: Boolean, uName: String?, pathId: String?): WrapperResponse<ListEpisodeResponse> {
        val config = getConfigurator()
        val url = config?.episodeListService?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
            ?: return WrapperResponse(null, false, -1, "No episode list service")
        val params = mapOf("isPartOf" to isPartOf.toString(), "uName" to uName.orEmpty(), "pathId" to pathId.orEmpty())
        return safeApiCall(call = { service.getListEpisodeAsync(url, params).await() }, errorMessage = "Error fetching the episodes")
    }

    /** The episodes around the item [id] at [pathId] (of the program at [programPathId] when given): the configuration's next episode service. */
    suspend fun getNextEpisode(id: String?, pathId: String?, programPathId: String): WrapperResponse<NextEpisodeResponse> {
        val config = getConfigurator()
        val url = config?.nextEpisodeService?.takeIf { it.isNotBlank() }?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash)
            ?: return WrapperResponse(null, false, -1, "No next episode service")
        val params = mapOf("id" to id.orEmpty(), "pathId" to pathId.orEmpty(), "programPathId" to programPathId)
        return safeApiCall(call = { service.getNextEpisodeAsync(url, params).await() }, errorMessage = "Error fetching the next episode")
    }

    /**
     * The streams a content address resolves to, asked for this device: its kind, the app version,
     * the connection, the display and the DRM security level.
     */
    suspend fun getMobileMediapolisRelink(
        url: String,
        device: String,
        appVersion: String,
        isWifi: Boolean,
        displayFormat: String,
        securityLevel: String
    ): WrapperResponse<MediapolisResponse> {
        val params = mapOf(
            "output" to "json", "device" to device, "appVersion" to appVersion,
            "connection" to if (isWifi) "wifi" else "mobile", "display" to displayFormat, "drmLevel" to securityLevel
        )
        return safeApiCall(call = { service.getMediapolisRelinkAsync(url, params).await() }, errorMessage = "Error resolving the media")
    }

    /** A catalogue's page from A to Z at [url] (a genre's programs...). */
    suspend fun getAzPage(url: String): WrapperResponse<AzPageResponse> =
        safeApiCall(call = { service.getAzPageAsync(url).await() }, errorMessage = "Error fetching the catalogue")

    /** The episodes of a program's set at [url] (a season...). */
    suspend fun getSetEpisodes(url: String): WrapperResponse<SetEpisodeResponse> =
        safeApiCall(call = { service.getSetEpisodesAsync(url).await() }, errorMessage = "Error fetching the episodes")

    fun downloadSubtitleFile(url: String): Call<ResponseBody> = service.downloadFile(url)
}
