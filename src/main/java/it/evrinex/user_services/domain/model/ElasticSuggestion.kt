/*
 * Holds a non-null list of Suggestion values, which may still be empty.
 */
package it.evrinex.user_services.domain.model

data class ElasticSuggestion(
    val suggestions: List<Suggestion>,
)
