package it.evrinex.user_services.domain.model

/***
 * User search suggestions.
 ***/
data class Suggestion (
    val id: String,
    val score: Float,
    val text: String
)
