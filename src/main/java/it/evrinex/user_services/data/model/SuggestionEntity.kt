/*
 * Immutable value holding a suggestion's id, text and float score.
 */
package it.evrinex.user_services.data.model

data class SuggestionEntity (
    val id: String,
    val score: Float,
    val text: String
)
