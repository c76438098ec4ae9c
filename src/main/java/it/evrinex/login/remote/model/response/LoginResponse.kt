/*
 * Carries the login reply as Gson parses it: each property takes the JSON key named in its
 * SerializedName, and every property is nullable.
 */
package it.evrinex.login.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * Here user_update is a list of untyped values, while RaissoResponse reads the same key as a
 * Boolean.
 */
data class LoginResponse(
    @SerializedName("authorization")
    val authorization: String?,
    @SerializedName("refreshToken")
    val refreshToken: String?,
    @SerializedName("raisso")
    val raisso: RaissoResponse?,
    @SerializedName("response")
    val response: String?,
    @SerializedName("detail")
    val detail:String?,
    @SerializedName("social")
    val social: SocialResponse?,
    @SerializedName("ua")
    val ua: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("user_update")
    val userUpdate: List<Any>?
)
