/*
 * Carries one user's profile, privacy and advertising consent flags, token and login provider
 * together in a single value.
 */
package it.evrinex.login.domain.model.response

/**
 * Only photoURL is a var, so it alone can be reassigned after construction. userDomain is the only
 * nullable field. Data-class equality compares every property.
 */
data class Raisso(
    val age: Int,
    val birthDate: String,
    val email: String,
    val firstName: String,
    val gender: String,
    val lastName: String,
    val origin: String,
    val personalizzazione: Boolean,
    var photoURL: String,
    val privacyAcceptedDate: String,
    val privacyPolicy: String,
    val privacyPolicyDomain: String,
    val privacyPolicyIsAccepted: Boolean,
    val privacyPolicyIsAcceptedDomain: Boolean,
    val token: String,
    val type: String,
    val ua: String,
    val uid: Int,
    val userDomain: UserDomain?,
    val pubblicitaProfilata: Boolean,
    val pubblicitaProfilataV: String,
    val privacyPubblicitaIsAccepted: Boolean,
    val loginProvider: String,
    val userUpdate: Boolean,
    val bodyStringUTF8: String,
    val lid: String

)
