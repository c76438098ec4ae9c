/*
 * Holds one response record of tracking metadata read through Gson: general catalog fields,
 * program and episode details, genre lists, the nested DFP settings and dates. Snake_case JSON
 * keys are mapped to camelCase properties through @SerializedName, while unannotated properties
 * such as createDate and noDmp must match their JSON key exactly.
 */
package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable except noDmp. Only id, programTitle and episodeTitle are var, so callers
 * can overwrite them after parsing while the rest stay fixed. Dates and year are kept as raw
 * strings with no parsing here.
 */
data class TrackInfoResponse(
    /*generali*/
    var id: String?,
    val domain: String?,
    val platform: String?,
    @SerializedName("media_type")
    val mediaType: String?,
    @SerializedName("page_type")
    val pageType: String?,
    val editor: String?,
    val year: String?,
    val section: String?,
    @SerializedName("sub_section")
    val subSection: String?,
    val content: String?,
    val title: String?,
    val channel: String?,
    @SerializedName("channel_auditel")
    val channelAuditel: String? = "",
    val date: String?,

    val typology: String?,
    val genres: List<String>?,
    @SerializedName("sub_genres")
    val subGenres: List<String>?,
    @SerializedName("program_title")
    var programTitle: String?,
    @SerializedName("program_typology")
    val programTypology: String?,
    val edition: String?,
    val season: String?,
    @SerializedName("episode_number")
    val episodeNumber: String?,
    @SerializedName("episode_title")
    var episodeTitle: String?,

    @SerializedName("program_genres")
    val programGenres: List<String>?,
    @SerializedName("program_sub_genres")
    val programSubGenres: List<String>?,
    val form: String?,

    /*pathId*/
    @SerializedName("path_id")
    val pathId: String?,

    /*Others*/
    val createDate: String?,
    @SerializedName("distribution_model")
    val distributionModel: String?,
    @SerializedName("page_url")
    val pageUrl: String?,

    /*DFP*/
    @SerializedName("dfp")
    val dfp: DfpTrackInfo?,

    /*No Dmp*/
    val noDmp: Boolean,

    @SerializedName("origin")
    val origin: String?,

    @SerializedName("target")
    val target: String?,

    /*Dates*/
    @SerializedName("emission_date")
    val emissionDate: String?,
    @SerializedName("publication_date")
    val publicationDate: String?
)
