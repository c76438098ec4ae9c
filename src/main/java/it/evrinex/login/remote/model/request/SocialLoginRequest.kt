/*
 * Holds a social login request body as a data class for Gson, mapping each property through
 * @SerializedName to a JSON key of the same spelling, with nested DataRequest and ProfileRequest
 * objects under the data and profile keys.
 */
package it.evrinex.login.remote.model.request

import com.google.gson.annotations.SerializedName

/**
 * The naming inspection is suppressed because UID and UIDSignature keep their uppercase JSON
 * spelling as property names. Every property is nullable except isVerified, and only domainApiKey
 * is a var, so it alone can be reassigned after construction.
 */
@Suppress("PropertyName")
data class SocialLoginRequest(
    @SerializedName("UID") val UID: String?,
    @SerializedName("socialProviders") val socialProviders: String?,
    @SerializedName("data") val data: DataRequest?,
    @SerializedName("oldestDataUpdatedTimestamp") val oldestDataUpdatedTimestamp: Long?,
    @SerializedName("UIDSignature") val UIDSignature: String?,
    @SerializedName("signatureTimestamp") val signatureTimestamp: Long?,
    @SerializedName("isActive") val isActive: Boolean?,
    @SerializedName("apiVersion") val apiVersion: Int?,
    @SerializedName("createdTimestamp") val createdTimestamp: Long?,
    @SerializedName("profile") val profile: ProfileRequest?,
    @SerializedName("isVerified") val isVerified: Boolean,
    @SerializedName("lastUpdated") val lastUpdated: String?,
    @SerializedName("lastUpdatedTimestamp") val lastUpdatedTimestamp: Long?,
    @SerializedName("registered") val registered: String?,
    @SerializedName("isRegistered") val isRegistered: Boolean?,
    @SerializedName("lastLoginTimestamp") val lastLoginTimestamp: Long?,
    @SerializedName("created") val created: String?,
    @SerializedName("oldestDataUpdated") val oldestDataUpdated: String?,
    @SerializedName("loginProvider") val loginProvider: String?,
    @SerializedName("registeredTimestamp") val registeredTimestamp: Long?,
    @SerializedName("lastLogin") val lastLogin: String?,
    @SerializedName("domainApiKey") var domainApiKey: String?
)
