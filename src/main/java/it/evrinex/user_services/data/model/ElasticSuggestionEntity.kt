/*
 * Wraps a non-null list of suggestions, which may be empty.
 */
package it.evrinex.user_services.data.model

data class ElasticSuggestionEntity(val suggestions: List<SuggestionEntity>)
