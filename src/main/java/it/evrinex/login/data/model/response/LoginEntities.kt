package it.evrinex.login.data.model.response

/** A login's answer as the data layer keeps it. */
data class LoginEntity(
    val authorization: String,
    val raisso: RaissoEntity?,
    val response: String,
    val detail: String,
    val social: SocialLoginEntity?,
    val ua: String,
    val title: String,
    val message: String
)

data class SocialLoginEntity(
    val UID: String,
    val email: String,
    val errorCode: Int,
    val firstName: String,
    val lastName: String,
    val statusCode: Int
)

data class UserDomainEntity(
    val activationToken: String,
    val active: Boolean,
    val apiKey: String,
    val attributes: List<AttributeEntity>,
    val id: Int,
    val idUser: Int,
    val refreshToken: String,
    val versionPrivacy: String
)

/** A registration's answer: "OK", or a message; a social registration also signs in. */
data class RegistrationEntity(
    val response: String,
    val message: String,
    val authorization: String?,
    val raisso: RaissoEntity?,
    val title: String? = null
)

/** Whether the user accepted profiled advertising. */
data class ProfiledAdvEntity(val isAccepted: Boolean)

/** The consents a refreshed session carries. */
data class ConsentsEntity(val profiledAdv: Boolean)
