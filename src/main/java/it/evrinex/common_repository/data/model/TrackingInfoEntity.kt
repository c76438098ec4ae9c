/*
 * Holds tracking metadata as one immutable value, and as a data class it gets structural equality,
 * hashCode and copy from its constructor properties.
 */
package it.evrinex.common_repository.data.model

import it.evrinex.analytics.Dfp

/**
 * Most properties are nullable with empty-string or empty-list defaults, so callers may leave them
 * out, though an explicit null is still accepted. The dfp property, and every property from pathId
 * onward, has no default and must be passed at each construction. noDmp is the only non-nullable
 * property.
 */
data class TrackingInfoEntity(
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
    val channelAuditel: String? = "",
    val date: String? = "",
    val typology: String? = "",
    val genres: List<String>? = emptyList(),
    val subGenres: List<String>? = emptyList(),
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
    val dfp: Dfp?,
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
