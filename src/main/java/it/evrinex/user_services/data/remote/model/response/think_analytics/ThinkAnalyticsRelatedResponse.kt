/*
 * Top-level response that pairs a title with a nullable list of sections.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

data class ThinkAnalyticsRelatedResponse(
    val title: String?,
    val sections: List<ThinkAnalyticsSections>?
)
