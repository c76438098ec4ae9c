/*
 * Holds the SSO endpoint strings from the configuration response, with Gson mapping each JSON key
 * onto a property whose Kotlin name differs.
 */
package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves it null. For userUpdate, Gson
 * writes only the primary name when serializing, and if both names appear the last one read wins.
 */
data class RaiSsoMobileServices(
    @SerializedName("baseUrl") val raiSsoBaseUrl: String?,
    @SerializedName("privacy") val raiSsoPrivacy: String?,
    @SerializedName("credentialRecovery") val raiSsoRecoveryPswd: String?,
    @SerializedName("refreshToken") val raiSsoRefreshToken: String?,
    @SerializedName("resendActivationMail") val raiSsoResendActivationMail: String?,
    @SerializedName("userInfo") val raiSsoUserInfo: String?,
    @SerializedName("login") val raiSsoUserLogin: String?,
    @SerializedName("registration") val raiSsoUserRegistration: String?,
    @SerializedName("loginSocial") val raiSsoSocialLogin: String?,
    //il campo può arrivare come "userUpdate" oppure "update"
    @SerializedName(value="userUpdate" ,alternate= ["update"]) val raiSsoUserUpdate: String?,
    @SerializedName("profiledAdv") val raiSsoProfiledAdv: String?,
    @SerializedName("deviceList") val devices:String?,
    @SerializedName("pairing") val pairing:String?,
    @SerializedName("unpairing") val unpairing:String?
)
