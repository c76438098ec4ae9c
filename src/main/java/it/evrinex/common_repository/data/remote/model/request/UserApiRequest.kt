package it.evrinex.common_repository.data.remote.model.request

/** The user a personalised hero is asked for. */
data class UserApiRequest(
    val authToken: String,
    val ua: String,
    val personalizzazione: Boolean,
    val age: Int,
    val gender: String
)
