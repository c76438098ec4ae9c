/*
 * Holds a user's tokens, active flag, API key, identifiers, attributes and privacy version.
 */
package it.evrinex.login.domain.model.response

data class UserDomain(
    val activationToken: String,
    val active: Boolean,
    val apiKey: String,
    val attributes: List<Attribute>,
    val id: Int,
    val idUser: Int,
    val refreshToken: String,
    val versionPrivacy: String
) {

}
