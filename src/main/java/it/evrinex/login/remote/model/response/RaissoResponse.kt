/*
 * Models the user data nested under the login reply's raisso key, as Gson parses it using the JSON
 * key names from each SerializedName, including a nested userDomain object and the privacy and
 * advertising consent flags.
 */
package it.evrinex.login.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property except userUpdate is nullable, so a missing key leaves it null, while userUpdate
 * is a non-null Boolean. Only photoURL and userUpdate are var, so a parsed instance can change
 * them in place without copy(), which also changes what equals and hashCode compare.
 */
data class RaissoResponse(
    @SerializedName("age")
    val age: Int?,
    @SerializedName("birthDate")
    val birthDate: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("origin")
    val origin: String?,
    @SerializedName("personalizzazione")
    val personalizzazione: Boolean?,
    @SerializedName("photoURL")
    var photoURL: String?,
    @SerializedName("privacyAcceptedDate")
    val privacyAcceptedDate: String?,
    @SerializedName("privacyPolicy")
    val privacyPolicy: String?,
    @SerializedName("privacyPolicyDomain")
    val privacyPolicyDomain: String?,
    @SerializedName("privacy_Policy_isAccepted")
    val privacyPolicyIsAccepted: Boolean?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("ua")
    val ua: String?,
    @SerializedName("uid")
    val uid: Int?,
    @SerializedName("userDomain")
    val userDomain: UserDomainResponse?,
    @SerializedName("pubblicitaProfilata")
    val pubblicitaProfilata: Boolean?,
    @SerializedName("pubblicitaProfilataV")
    val pubblicitaProfilataV: String?,
    @SerializedName("privacy_Pubblicita_isAccepted")
    val privacyPubblicitaIsAccepted: Boolean?,
    @SerializedName("loginProvider")
    val loginProvider: String?,
    @SerializedName("user_update")
    var userUpdate: Boolean,
    @SerializedName("lid")
    val lid:String?
)
