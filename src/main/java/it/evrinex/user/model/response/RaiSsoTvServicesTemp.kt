/*
 * Carries SSO endpoint values, an app identifier and device-pairing settings parsed by Gson from
 * JSON, each property filled from the key named in its SerializedName annotation.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable because Gson leaves a field null when its key is missing;
 * pairingCheckRetry is the only numeric one. Renaming a property leaves parsing unchanged, while
 * editing an annotation string changes which key it reads.
 */
data class RaiSsoTvServicesTemp(

    @SerializedName("baseUrl") val raiSsoBaseUrl: String?,

    @SerializedName("privacy") val raiSsoPrivacy: String?,

    @SerializedName("credentialRecovery") val raiSsoRecoveryPswd: String?,

    @SerializedName("refreshToken") val raiSsoRefreshToken: String?,

    @SerializedName("resendActivationMail") val raiSsoResendActivationMail: String?,

    @SerializedName("userInfo") val raiSsoUserInfo: String?,

    @SerializedName("login") val raiSsoUserLogin: String?,

    @SerializedName("profiledAdv") val raiSsoProfiledAdv: String?,
    @SerializedName("appID") val appID: String?,
    @SerializedName("users") val users: String?,
    @SerializedName("pairingInit") val pairingInit: String?,
    @SerializedName("pairingCheck") val pairingCheck: String?,
    @SerializedName("pairingCheckRetry") val pairingCheckRetry: Int?,
    @SerializedName("unpairing") val unpairing: String?,
    @SerializedName("userPrivacyUpdate") val userPrivacyUpdate: String?

)
