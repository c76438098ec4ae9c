/*
 * One titled section with its id and the ThinkAnalyticsItem entries it lists, any of which may be
 * null.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

data class ThinkAnalyticsSections(
    val sectionId: String?,
    val title: String?,
    val items: List<ThinkAnalyticsItem>?
)
