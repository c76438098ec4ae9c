package it.evrinex.user_services.data.remote.model.request

/** What to suggest searches for. */
data class ElasticSuggestionRequest(val query: String)

/** The item to play next for [pathId]. */
data class PlayItemRequest(val pathId: String)
