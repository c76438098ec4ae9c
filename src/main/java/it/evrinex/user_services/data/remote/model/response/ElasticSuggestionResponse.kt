/*
 * Wraps the suggestion list; a null list is distinct from an empty one.
 */
package it.evrinex.user_services.data.remote.model.response

data class ElasticSuggestionResponse(
    val suggestions: List<SuggestionResponse>?)
