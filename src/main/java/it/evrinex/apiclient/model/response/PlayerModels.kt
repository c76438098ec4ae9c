package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/**
 * The advertising labels of a content (its ad unit label, native format and taxonomy); the live
 * player copies it with the channel's escaped names and tag.
 */
data class Dfp(
    val label: String? = null,
    val native: DfpNative? = null,
    @get:JvmName("escapedNameValue")
    @SerializedName("escaped_name") val escapedName: String? = null,
    @SerializedName("escaped_genres") val escapedGenres: List<EscapedValue>? = null,
    @SerializedName("escaped_typology") val escapedTypology: List<EscapedValue>? = null,
    val dfpChannel: String? = null,
    val dfpTag: String? = null,
    val dfpTypologyList: String? = null,
    val dfpGenere: String? = null
) {
    val escapedGenreName: String? get() = dfpGenere ?: escapedGenres?.firstOrNull()?.name
    val escapedTypologyName: String? get() = dfpTypologyList ?: escapedTypology?.firstOrNull()?.name

    fun getEscapedName(): String? = dfpChannel ?: escapedName

    /** True when the labels classify the content (a genre or a typology). */
    fun isValidForTaxonomy(): Boolean = !escapedGenreName.isNullOrBlank() || !escapedTypologyName.isNullOrBlank()
}

/** A content's native ad format and its label. */
data class DfpNative(val type: String?, val label: String?)

/** The live channels: each its name, page, images, streams, advertising and tracking. */
data class ChannelsResponse(@SerializedName("dirette") val channels: List<ChannelItem?>?)

data class ChannelItem(
    val id: String?,
    val channel: String?,
    val name: String?,
    @SerializedName("path_id") val pathId: String?,
    val images: Images? = null,
    val video: Video?,
    @SerializedName("video_low_latency") val videoLowLatency: Video?,
    val adv: Boolean?,
    val dfp: Dfp?,
    val weblink: String?,
    @SerializedName("transparent_icon") val transparentIcon: String?,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse?
)

/** What a channel airs now: the event, its page and program, streams and tracking. */
data class OnAirItem(
    val id: String?,
    val name: String?,
    @SerializedName("path_id") val pathId: String?,
    val description: String?,
    val image: String?,
    val episode: String?,
    val season: String?,
    val duration: String?,
    @SerializedName("duration_in_minutes") val durationInMinutes: String?,
    @SerializedName("date") val datePublished: String?,
    @SerializedName("hour") val timePublished: String?,
    @SerializedName("restart_time") val restartTime: String?,
    val program: ProgramInfo?,
    @SerializedName("alternative_streams") val alternativeStreams: String?,
    @SerializedName("service_url_list") val serviceUrlList: List<ServiceUrl?>?,
    @SerializedName("track_info") var trackInfo: TrackInfoResponse?
)

/** One service address of an aired event (e.g. its statistics). */
data class ServiceUrl(val type: String?, val url: String?)
