/*
 * Carries only the searched item's id, separate from AnalyticsEvent.SearchEvent.
 */
package it.evrinex.analytics.models

data class SearchEvent(
    val itemId: String
)
