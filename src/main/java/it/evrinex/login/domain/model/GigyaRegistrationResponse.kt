package it.evrinex.login.domain.model

/** What a social login gives to prefill the registration. */
data class GigyaRegistrationResponse(
    val firstName: String,
    val lastName: String,
    val email: String,
    val socialId: String,
    val loginProvider: String
)
