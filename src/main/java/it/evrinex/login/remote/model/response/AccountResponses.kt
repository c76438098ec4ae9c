/*
 * The account services' JSON answers, matched by property name. Every field is nullable, so an
 * absent key reads as null and the mappers choose the defaults.
 */
package it.evrinex.login.remote.model.response

import com.google.gson.annotations.SerializedName

data class UserDomainResponse(
    val activationToken: String?,
    val active: Boolean?,
    val apiKey: String?,
    val attributes: List<AttributeResponse>?,
    val id: Int?,
    val idUser: Int?,
    val refreshToken: String?,
    val versionPrivacy: String?
)

/**
 * Links a key and value to a user and a user domain by id.
 */
data class AttributeResponse(val idUserAttribute: Int?, val idUserDomain: Int?, val key: String?, val value: String?)

/**
 * UID stays upper-case because, without SerializedName, the property name is the JSON key.
 */
data class SocialResponse(
    val UID: String?,
    val email: String?,
    val errorCode: Int?,
    val firstName: String?,
    val lastName: String?,
    val statusCode: Int?
)

/** The answer to a registration. */
data class RegistrationResponse(
    val response: String?,
    val message: String?,
    val authorization: String?,
    val refreshToken: String?,
    val raisso: RaissoResponse?,
    val title: String?
)

/** A refreshed session: its new token. */
data class RefreshTokenResponse(
    @SerializedName("authorization") val token: String?,
    val lid: String?,
    val pubblicitaProfilata: Boolean?
)

/**
 * The JSON key pubblicitaProfilata is read into accepted.
 */
data class ProfiledAdvResponse(@SerializedName("pubblicitaProfilata") val accepted: Boolean?)

data class UserBirthDateResponse(val response: String?)

/** The body of a failed session call. */
data class SessionErrorResponse(val response: String?, val message: String?, val title: String?, val detail: String?)
