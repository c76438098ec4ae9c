/*
 * Request bodies for the account services: two registrations, a consent flag, a profile edit and a
 * type with no fields. The two registration bodies differ only in pubblicitaProfilata, which the
 * social one lacks.
 */
package it.evrinex.login.remote.model.request

/** A registration with e-mail and password (or prefilled by a social login). */
data class RegistrationRequest(
    val domainApiKey: String,
    val password: String,
    val firstName: String,
    val pubblicitaProfilata: Boolean,
    val gender: String,
    val birthDate: String,
    val email: String,
    val personalizzazione: Boolean,
    val privacyPolicy: Boolean,
    val lastName: String,
    val socialUID: String,
    val socialApiKey: String,
    val socialProvider: String
)

/** A registration that completes a social login. */
data class RegistrationSocialRequest(
    val domainApiKey: String,
    val password: String,
    val firstName: String,
    val gender: String,
    val birthDate: String,
    val email: String,
    val personalizzazione: Boolean,
    val privacyPolicy: Boolean,
    val lastName: String,
    val socialUID: String,
    val socialApiKey: String,
    val socialProvider: String
)

data class ProfileAdvConsentRequest(val pubblicitaProfilata: Boolean)

/**
 * No fields: as a body it carries no data.
 */
class DataRequest

/**
 * Every field may be null, so one instance can carry a partial profile.
 */
data class ProfileRequest(
    val firstName: String?,
    val lastName: String?,
    val gender: String?,
    val photoURL: String?,
    val country: String?,
    val nickname: String?,
    val thumbnailURL: String?,
    val email: String?
)
