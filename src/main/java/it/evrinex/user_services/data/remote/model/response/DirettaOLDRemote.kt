/*
 * Gson model of per-target availability flags, each a nullable Boolean read from a capitalised
 * JSON key.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * Keys like "Smart Tv" contain a space, so SerializedName is required to match them.
 */
data class DirettaOLDRemote (
    @SerializedName("DRM")
    val drm: Boolean?,
    @SerializedName("Smart Tv")
    val smartTv: Boolean?,
    @SerializedName("Smartphone")
    val smartphone: Boolean?,
    @SerializedName("Tablet")
    val tablet: Boolean?,
    @SerializedName("Web")
    val web: Boolean?
)
