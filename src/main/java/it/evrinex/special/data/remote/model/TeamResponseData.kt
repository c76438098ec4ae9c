/*
 * Holds one team's details as decoded from a remote JSON payload by Gson.
 */
package it.evrinex.special.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a parameterless constructor exists and keys absent from the
 * JSON keep their defaults.
 */
data class TeamResponseData(
    @SerializedName("name") val name: String? = "",
    @SerializedName("name_short") val nameShort: String? = "",
    @SerializedName("group") val group: String? = "",
    @SerializedName("flag") val flag: String? = "",
    @SerializedName("weblink") val weblink: String? = ""
)
