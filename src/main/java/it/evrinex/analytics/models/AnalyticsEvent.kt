/*
 * Models analytics events as a sealed hierarchy of immutable data classes, so a when over an
 * AnalyticsEvent can branch on each subtype exhaustively.
 */
package it.evrinex.analytics.models

sealed class AnalyticsEvent {

    /**
     * Unlike the other string fields, noDmp has no default, so every PageEvent construction must
     * pass it explicitly.
     */
    data class PageEvent(
        val id: String,
        val action: PageAction,
        val pageUrl: String = "",
        val dfpLabel: String = "",
        val userData: UserData? = null,
        val tcString: String = "",
        val noDmp: Boolean
    ) : AnalyticsEvent()

    data class MediaEvent(
        val id: String,
        val action: MediaAction,
        val pageUrl: String = "",
        val dfpLabel: String = "",
        val contentIsLive: Boolean = false,
        val userData: UserData? = null,
        val tcString: String = "",
        val type: String = "",
        val parentId: String = "",
        val parentType: String = "",
        val programId: String = "",
        val programCategory: String = "",
        val programType: String = ""
    ) : AnalyticsEvent()

    /**
     * Nested, so it is named AnalyticsEvent.SearchEvent, distinct from the top-level SearchEvent
     * model.
     */
    data class SearchEvent(
        val id: String,
        val type: String
    ) : AnalyticsEvent()
}
