/*
 * Holds one record of tracking metadata about a page, its content, program and episode as an
 * immutable data class, plus an optional Dfp value.
 */
package it.evrinex.special.data.model

import it.evrinex.analytics.Dfp

/**
 * Most fields default to an empty string or empty list and can be left out, but dfp, pathId,
 * distributionModel and pageUrl have no default, so every caller must pass them, even if only as
 * null. All fields are nullable, so readers must handle both null and empty.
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
        val date: String? = "",
        val typology: String? = "",
        val genres: List<String?>? = emptyList(),
        val subGenres: List<String?>? = emptyList(),
        val programTitle: String? = "",
        val programTypology: String? = "",
        val programGenres: List<String?>? = emptyList(),
        val programSubGenres: List<String?>? = emptyList(),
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
        val pageUrl: String?
)
