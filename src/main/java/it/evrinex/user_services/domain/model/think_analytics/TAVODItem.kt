/*
 * Holds one VOD entry as an immutable value, with the series item's fields except typologyName.
 */
package it.evrinex.user_services.domain.model.think_analytics

import it.evrinex.apiclient.model.response.Images

/**
 * Parameter order differs from the series item (subtitle comes later), so positional construction
 * should use named arguments.
 */
data class TAVODItem(
    val id: String, val year: String,
    val images: Images?,
    val imgLandscape: String,
    val imgPortrait: String,
    val imgSquare: String,
    val infoUrl: String,
    val layout: String,
    val name: String,
    val genreName: String,
    val seasonNumber: String,
    val pathId: String,
    val progId: String,
    val subtitle: String,
    val trackId: String,
    val weblink: String,
    val isGeoProtectionActive: Boolean,
    val totalTime: Long
)
