/*
 * Gson-mapped form field where every property is nullable, so missing JSON keys stay null.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

data class UserUpdateConfField(
    @SerializedName("type") val type: String?,
    @SerializedName("subType") val subType: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("values") val values: List<UserUpdateConfFieldValue>?) {

    /**
     * Case-sensitive check that is true only for type BUTTON with code Privacy, so null fields
     * give false.
     */
    fun isPrivacyButton(): Boolean {
        return type == TYPE_BUTTON && code == PRIVACY_CODE
    }

    companion object {
        const val TYPE_BUTTON = "BUTTON"
        const val PRIVACY_CODE = "Privacy"
    }
}
