/*
 * Gson binds an object's type, key and value strings here; absent keys stay "", while explicit
 * JSON nulls become null.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class ContentItemDetailResponseData(
    @SerializedName("type") val type: String? = "",
    @SerializedName("key") val key: String? = "",
    @SerializedName("value") val value: String? = ""
)
