/*
 * Holds tracking metadata for a piece of content as a data class that Gson can map:
 * @SerializedName reads snake_case JSON keys into camelCase properties, and the other properties
 * use their Kotlin names as keys.
 */
package it.evrinex.apiclient.common

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so JSON keys that are absent leave null. Only id, programTitle and
 * episodeTitle are var and can change after parsing, and equals and hashCode still include them.
 */
data class TrackInfo(
    var id: String?,
    val domain: String?,
    val platform: String?,
    @SerializedName("media_type") val mediaType: String?,
    @SerializedName("page_type")val pageType: String?,
    val editor: String?,
    val year: String?,
    val section: String?,
    @SerializedName("sub_section")val subSection: String?,
    val content: String?,
    val title: String?,
    val channel: String?,
    val date: String?,
    val typology: String?,
    val genres: List<String>?,
    @SerializedName("sub_genres") val subGenres: List<String>?,
    @SerializedName("program_title") var programTitle: String?,
    @SerializedName("program_typology") val programTypology: String?,
    val edition: String?,
    val season: String?,
    @SerializedName("episode_number") val episodeNumber: String?,
    @SerializedName("episode_title") var episodeTitle: String?,
    @SerializedName("program_genres") val programGenres: List<String>?,
    @SerializedName("program_sub_genres") val programSubGenres: List<String>?,
    val form: String?,
    @SerializedName("path_id") val pathId: String?
)
