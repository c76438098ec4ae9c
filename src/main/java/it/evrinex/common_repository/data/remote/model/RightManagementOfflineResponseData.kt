/*
 * Holds per-device offline flags for web, smart TV, smartphone and tablet. The JSON keys are
 * capitalised, and one contains a space.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class RightManagementOfflineResponseData(
    @SerializedName("Web") val web: Boolean = false,
    @SerializedName("Smart Tv") val smartTv: Boolean = false,
    @SerializedName("Smartphone") val smartphone: Boolean = false,
    @SerializedName("Tablet") val tablet: Boolean = false
)
