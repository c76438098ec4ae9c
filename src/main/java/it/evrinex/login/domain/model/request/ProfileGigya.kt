package it.evrinex.login.domain.model.request

/** The social profile sent with a social login. */
data class ProfileGigya(
    val firstName: String?,
    val lastName: String?,
    val gender: String?,
    val photoURL: String?,
    val country: String?,
    val nickname: String?,
    val thumbnailURL: String?,
    val email: String?
)

/** The social account's extra data (none is sent). */
class Data
