/*
 * Immutable value holder for one user's account record, combining profile details, login tokens,
 * privacy and advertising consent flags, and an optional nested domain entity.
 */
package it.evrinex.login.data.model.response

/**
 * Only userDomain may be null, so every other field must be supplied. The generated equals,
 * hashCode and copy cover all fields.
 */
data class UserInfoEntity(
	val address: String,
	val age: Int,
	val birthDate: String,
	val confirmKey: String,
	val email: String,
	val firstName: String,
	val gender: String,
	val lastLogin: String,
	val lastName: String,
	val lastToken: String,
	val origin: String,
	val personalizzazione: Boolean,
	val photoURL: String,
	val lid: String,
	val privacyAcceptedDate: String,
	val privacyPolicy: String,
	val privacyPolicyDomain: Boolean,
	val privacyPolicyIsAccepted: Boolean,
	val privacyPolicyIsAcceptedDomain: Boolean,
	val token: String,
	val type: String,
	val ua: String,
	val uid: Int,
	val userDomain: UserDomainEntity?,
	val pubblicitaProfilata: Boolean,
	val pubblicitaProfilataV: String,
	val privacyPubblicitaisAccepted: Boolean,
	val userUpdate: Boolean,
	val bodyStringUTF8: String
)
