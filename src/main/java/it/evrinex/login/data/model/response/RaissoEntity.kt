/*
 * Flat, immutable response record of personal, privacy-consent and login fields, except photoURL,
 * which is a var and can be reassigned after construction.
 */
package it.evrinex.login.data.model.response

/**
 * Dates such as birthDate and privacyAcceptedDate are plain strings that are never parsed here.
 * Age is stored separately from birthDate, so nothing keeps the two consistent. userDomain is the
 * only nullable property, so every other value must be non-null when the record is built. As a
 * data class, its equality and copy cover every listed property, including token and
 * bodyStringUTF8.
 */
data class RaissoEntity (val age: Int,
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
                         val userDomain: UserDomainEntity?,
                         val pubblicitaProfilata: Boolean,
                         val pubblicitaProfilataV: String,
                         val privacyPubblicitaIsAccepted: Boolean,
                         val loginProvider: String,
                         val userUpdate: Boolean,
                         val bodyStringUTF8: String,
                         val lid: String)
