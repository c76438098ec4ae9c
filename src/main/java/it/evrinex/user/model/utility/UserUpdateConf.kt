/*
 * Holds nullable update details, two QrCodeInfo entries and a button action, plus a name check.
 */
package it.evrinex.user.model.utility

data class UserUpdateConf(
    val name: String?,
    val title: String?,
    val message: String?,
    val qrCode1: QrCodeInfo?,
    val qrCode2: QrCodeInfo?,
    val button: UserUpdateAction?,
    val userDataToken: String?
) {

    /**
     * Exact, case-sensitive comparison, so a null name yields false.
     */
    fun isPrivacyUserUpdate() = name == "user_privacy_update"

}
