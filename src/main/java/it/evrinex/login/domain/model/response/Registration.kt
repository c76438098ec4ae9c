package it.evrinex.login.domain.model.response

/** The answer to a registration: "OK" (a social one signs in at once) or a message. */
data class Registration(
    val response: String,
    val message: String,
    val authorization: String?,
    val raisso: Raisso?,
    val title: String? = null
)
