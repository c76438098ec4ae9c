/*
 * Holds one entry inside a ThinkAnalyticsSections list.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

import it.evrinex.apiclient.model.response.Images

/**
 * The season and episode numbers are Int, while TAVODItemResponse keeps its counts and labels as
 * String.
 */
data class ThinkAnalyticsItem(
    val images: Images?,
    val subtitle: String?,
    val weblink: String?,
    val name: String?,
    val pathID: String?,
    val trackId: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val id: String?
)
