/*
 * Gson binds a JSON object's img, title and description strings here; absent keys stay "",
 * explicit nulls become null.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class ContentInfoResponseData(
    @SerializedName("img") val img: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("description") val description: String? = ""
)
