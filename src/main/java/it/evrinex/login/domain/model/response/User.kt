/*
 * Holds a user's profile, tokens and consent flags, which Gson builds from JSON by reading each
 * property from the key named in its @SerializedName. Most properties are fixed once the object is
 * built, but the auth token, the profiled-advertising flags, the advertising-consent flag with its
 * last-check value and userUpdate are var, so they can be changed in place.
 */
package it.evrinex.login.domain.model.response

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the advertising-consent flag from either privacyPubblicitaIsAccepted or
 * privacy_Pubblicita_isAccepted, and writes it back only under privacyPubblicitaIsAccepted. Only
 * bodyStringUTF8 is declared nullable.
 */
data class User(
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("authToken")
    var authToken: String,
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("age")
    val age: Int,
    @SerializedName("ua")
    val ua: String,
    @SerializedName("bday")
    val bday: String,
    @SerializedName("photoPath")
    val photoPath: String,
    @SerializedName("lid")
    val lid: String,
    @SerializedName("privacyPolicyisAccepted")
    val privacyPolicyisAccepted: Boolean,
    @SerializedName("personalizzazione")
    val personalizzazione: Boolean,
    @SerializedName("privacyPolicyDomainIsAccepted")
    val privacyPolicyDomainIsAccepted: Boolean,
    @SerializedName("pubblicitaProfilata")
    var pubblicitaProfilata: Boolean,
    @SerializedName("pubblicitaProfilataV")
    var pubblicitaProfilataV: String,
    @SerializedName(
        value = "privacyPubblicitaIsAccepted",
        alternate = ["privacy_Pubblicita_isAccepted"]
    )
    var privacyPubblicitaIsAccepted: Boolean,
    @SerializedName("privacyPubblicitaIsAcceptedLastCheck")
    var privacyPubblicitaIsAcceptedLastCheck: Long,
    @SerializedName("user_update")
    var userUpdate: Boolean,
    @SerializedName("bodyStringUTF8")
    val bodyStringUTF8: String?
)
