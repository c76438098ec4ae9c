package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.entities.DetailItem

/** The images of a content, one address per format. */
data class Images(
    val landscape: String?,
    val portrait: String?,
    val square: String?,
    @SerializedName("landscape_logo") val landscapeLogo: String?,
    @SerializedName("portrait_logo") val portraitLogo: String?,
    val marketingSmall: String?,
    val marketingMedium: String?,
    val marketingLarge: String?,
    val landscape43: String? = null,
    val portrait43: String? = null,
    val immaginePartita: String? = null,
    val immaginePartitaDiretta: String? = null,
    val marketingTv: String? = null,
    val flagImage: String? = null
)

/** How a content may be played: under DRM (on demand, live) and where (Italy only). */
data class RightsManagement(val rights: Rights?)

data class Rights(val drm: Drm?, val geoprotection: GeoProtection? = null, val offline: Offline? = null)

data class Drm(@SerializedName("VOD") val vod: Boolean?, @SerializedName("Diretta") val diretta: Boolean?)

data class GeoProtection(val italy: Boolean?)

/** Where a content may be downloaded. */
data class Offline(@SerializedName("Smartphone") val smartphone: Boolean?, @SerializedName("Tablet") val tablet: Boolean?)

/** When a content stops being available. */
data class Availabilities(@SerializedName("expiration_date") val expirationDate: String?)

/** A playable video, with its subtitles (a list, or one Italian track) and highlights. */
data class Video(
    @SerializedName("content_url") val contentUrl: String?,
    val duration: String?,
    val weblink: String?,
    @SerializedName("subtitlesArray") val subtitleList: List<Subtitle>? = null,
    val subtitles: String? = null,
    val highlights: List<String>? = null
)

/** One subtitle track of a video. */
data class Subtitle(val url: String?, val language: String?)

/** The program a content belongs to. */
data class ProgramInfo(
    val name: String?,
    @SerializedName("path_id") val pathId: String?,
    val id: String? = null,
    val channel: String? = null,
    val typology: String? = null,
    val typologies: List<Typology>? = null,
    val type: String? = null,
    val label: String? = null,
    val description: String? = null,
    val direction: String? = null,
    val actors: String? = null,
    val conductor: String? = null,
    val source: String? = null,
    val rating: String? = null,
    val dfp: Dfp? = null,
    val layout: String? = null,
    val production: String? = null,
    val weblink: String? = null,
    val details: List<DetailItem?>? = null,
    @SerializedName("rights_management") val rightsManagement: RightsManagement? = null,
    val images: Images? = null
)

/** A genre (or sub-genre) of a content. */
data class Genre(val name: String?, @SerializedName("path_id") val pathId: String?)

/** A content's typology (film, fiction...). */
data class Typology(val name: String?, @SerializedName("path_id") val pathId: String?)

/**
 * A program's page: the program, its blocks of seasons (each a set of episodes) or its contents
 * (a collection's rows), the first episode and tracking.
 */
data class ProgramCardResponse(
    val id: String?,
    val name: String?,
    @SerializedName("path_id") val pathId: String?,
    val images: Images?,
    @SerializedName("program_info") val programInfo: ProgramInfo? = null,
    val blocks: List<ProgramCardBlock?>? = null,
    @SerializedName("first_item_path") val firstItemPath: String? = null,
    @SerializedName("first_item_duration") val firstItemDuration: String? = null,
    val contents: List<CollectionContent>? = null,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse? = null
)

/**
 * A video's page, with what plays it: its program, episode, genres, publication, availability,
 * advertising (adv, noroll, dfp), rights and tracking.
 */
data class VideoItemResponse(
    val id: String?,
    val name: String?,
    @SerializedName("path_id") val pathId: String?,
    val video: Video?,
    val images: Images?,
    @SerializedName("program_info") val programInfo: ProgramInfo? = null,
    val episode: String? = null,
    val season: String? = null,
    @SerializedName("episode_title") val episodeTitle: String? = null,
    val description: String? = null,
    val label: String? = null,
    val rating: String? = null,
    val form: String? = null,
    val editor: String? = null,
    val weblink: String? = null,
    @SerializedName("date_published") val datePublished: String? = null,
    @SerializedName("time_published") val timePublished: String? = null,
    val adv: Boolean? = null,
    val noroll: Boolean? = null,
    val dfp: Dfp? = null,
    val details: List<DetailItem?>? = null,
    val subtitle: String? = null,
    val genres: List<Genre>? = null,
    @SerializedName("sub_genres") val subGenres: List<Genre>? = null,
    val availabilities: Availabilities? = null,
    @SerializedName("login_required") val loginRequired: Boolean? = null,
    @SerializedName("rights_management") val rightsManagement: RightsManagement? = null,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse? = null
)


/** The special splash shown at start: its contents and tracking. */
data class SpecialSplashResponse(
    val contents: List<SpecialSplashContents>?,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse?
)

data class SpecialSplashContents(val contents: List<SpecialSplashItem>?)

data class SpecialSplashItem(
    val title: String?,
    val description: String?,
    val image: String?,
    val logo: String?,
    @SerializedName("path_id") val pathId: String?
)

/** The advertising labels of a content. */
data class DfpTrackInfo(
    @SerializedName("escaped_name") val escapedName: String?,
    val label: String?,
    @SerializedName("escaped_genres") val escapedGenres: List<EscapedValue>?,
    @SerializedName("escaped_typology") val escapedTypology: List<EscapedValue>?
)

data class EscapedValue(val id: String?, val name: String?)
