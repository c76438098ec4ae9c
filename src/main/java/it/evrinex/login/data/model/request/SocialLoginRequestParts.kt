package it.evrinex.login.data.model.request

/** The social account's extra data (none is sent). */
class DataEntity

/** The social profile sent with a social login. */
data class ProfileEntity(
    val firstName: String?,
    val lastName: String?,
    val gender: String?,
    val photoURL: String?,
    val country: String?,
    val nickname: String?,
    val thumbnailURL: String?,
    val email: String?
)
