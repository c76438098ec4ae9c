/*
 * Holds flags read from the Diretta and VOD JSON keys. Both default to false.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class RightManagementDrmResponseData(
    @SerializedName("Diretta") val diretta: Boolean = false,
    @SerializedName("VOD") val vod: Boolean = false
)
