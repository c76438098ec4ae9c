/*
 * Holds one series entry as an immutable value, with only what a Kotlin data class generates.
 */
package it.evrinex.user_services.domain.model.think_analytics

import it.evrinex.apiclient.model.response.Images

/**
 * Only images may be null; year and seasonNumber are kept as text, and equality compares all
 * nineteen properties.
 */
data class TASeriesItem(
    val id: String,
    val year: String,
    val images: Images?,
    val imgLandscape: String,
    val imgPortrait: String,
    val imgSquare: String,
    val infoUrl: String,
    val layout: String,
    val name: String,
    val subtitle: String,
    val genreName: String,
    val typologyName: String,
    val seasonNumber: String,
    val pathId: String,
    val progId: String,
    val weblink: String,
    val trackId: String,
    val isGeoProtectionActive: Boolean,
    val totalTime: Long
)
