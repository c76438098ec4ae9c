package it.evrinex.user_services.data.remote.model.response

/**
 * [SuggestionResponse] is the model class for the keywords suggestions
 * @param id: String?
 * @param score: Float?
 * @param text: String?
 */
data class SuggestionResponse(
    val id: String?,
    val score: Float?,
    val text: String?
)
