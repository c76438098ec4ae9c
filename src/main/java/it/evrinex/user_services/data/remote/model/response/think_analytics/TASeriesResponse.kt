/*
 * Series block exposing its label and fallback through ThinkAnalyticsResponse, plus its items.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

data class TASeriesResponse(
    override val blockLabel: String?,
    override val fallback: Boolean?,
    val items: List<TASeriesItemResponse>?
) : ThinkAnalyticsResponse
