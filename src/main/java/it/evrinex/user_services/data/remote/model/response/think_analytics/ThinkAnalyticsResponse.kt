package it.evrinex.user_services.data.remote.model.response.think_analytics

/** What every recommendation list carries: its label and whether it is the service's fallback list. */
interface ThinkAnalyticsResponse {
    val blockLabel: String?
    val fallback: Boolean?
}
