/*
 * Holds descriptive metadata for one track as an immutable data class: identification, editorial,
 * program and episode details, then publishing fields. Kotlin generates equality, hashing, copy
 * and toString over every constructor property.
 */
package it.evrinex.player.data.model

/**
 * The fields up to createDate default to an empty string or empty list, so callers may omit them.
 * They are still nullable, so an explicit null can reach readers. The eight fields from pathId
 * onward, including the non-null Boolean noDmp, have no defaults and must be passed on every
 * construction.
 */
data class  TrackInfoEntity(
    val id: String? = "",
    val domain: String? = "",
    val platform: String? = "",
    val mediaType: String? = "",
    val pageType: String? = "",
    val editor: String? = "",

    val year: String? = "",
    val editYear: String? = "",
    val section: String? = "",
    val subSection: String? = "",
    val content: String? = "",
    val title: String? = "",
    val channel: String? = "",
    val channelAuditel : String? = "",
    val date: String? = "",
    val typology: String? = "",

    val genres: List<String>? = emptyList(),

    val subgenres: List<String>? = emptyList(),

    val programTitle: String? = "",
    val programTypology: String? = "",
    val programGenres: List<String>? = emptyList(),
    val programSubGenres: List<String>? = emptyList(),
    val edition: String? = "",
    val season: String? = "",
    val episodeNumber: String? = "",
    val episodeTitle: String? = "",
    val form: String? = "",
    val listaDateMo: List<String>? = emptyList(),
    val createDate: String? = "",

    val pathId: String?,
    val distributionModel: String?,
    val pageUrl: String?,
    val noDmp: Boolean,
    val origin: String?,
    val target: String?,
    val emissionDate: String?,
    val publicationDate: String?,
)
