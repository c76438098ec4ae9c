package it.evrinex.login.domain.model.response

/** The answer to a login: "OK" with the signed-in user and token, or "KO" with a detail code. */
data class Login(
    val authorization: String,
    val raisso: Raisso?,
    val response: String,
    val detail: String,
    val social: SocialLogin?,
    val ua: String,
    val title: String,
    val message: String
)
