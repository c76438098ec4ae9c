/*
 * Carries page and content tracking values decoded by Gson from a remote JSON response. Each
 * property is bound to a JSON key through SerializedName: most keys are snake_case, and
 * listaDateMo keeps its camelCase key. Every property is nullable, so readers must allow for null
 * on any of them. Single values arrive as strings, even year, season and episode number, while
 * genres and similar multi-valued fields arrive as lists of strings.
 */
package it.evrinex.special.data.remote.model

import com.google.gson.annotations.SerializedName
import it.evrinex.analytics.Dfp

/**
 * dfp, pathId, distributionModel and pageUrl have no default, so Kotlin generates no parameterless
 * constructor. Gson then builds the object without running a constructor, which leaves the
 * empty-string and emptyList defaults unapplied: a key absent from the JSON reads as null.
 */
data class TrackingInfoResponseData(
    @SerializedName("id") val id: String? = "",
    @SerializedName("domain") val domain: String? = "",
    @SerializedName("platform") val platform: String? = "",
    @SerializedName("media_type") val mediaType: String? = "",
    @SerializedName("page_type") val pageType: String? = "",
    @SerializedName("editor") val editor: String? = "",
    @SerializedName("year") val year: String? = "",
    @SerializedName("edit_year") val editYear: String? = "",
    @SerializedName("section") val section: String? = "",
    @SerializedName("sub_section") val subSection: String? = "",
    @SerializedName("content") val content: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("channel") val channel: String? = "",
    @SerializedName("date") val date: String? = "",
    @SerializedName("typology") val typology: String? = "",
    @SerializedName("genres") val genres: List<String>? = emptyList(),
    @SerializedName("sub_genres") val subGenres: List<String>? = emptyList(),
    @SerializedName("program_title") val programTitle: String? = "",
    @SerializedName("program_typology") val programTypology: String? = "",
    @SerializedName("program_genres") val programGenres: List<String>? = emptyList(),
    @SerializedName("program_sub_genres") val programSubGenres: List<String>? = emptyList(),
    @SerializedName("edition") val edition: String? = "",
    @SerializedName("season") val season: String? = "",
    @SerializedName("episode_number") val episodeNumber: String? = "",
    @SerializedName("episode_title") val episodeTitle: String? = "",
    @SerializedName("form") val form: String? = "",
    @SerializedName("listaDateMo") val listaDateMo: List<String>? = emptyList(),
    @SerializedName("dfp") val dfp: Dfp?,
    @SerializedName("create_date") val createDate: String? = "",
    @SerializedName("path_id") val pathId: String?,
    @SerializedName("distribution_model") val distributionModel: String?,
    @SerializedName("page_url") val pageUrl: String?
)
