/*
 * Holds geoprotection flags for Italy and Europe read from JSON. Both default to false.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class RightManagementGeoProtectionResponseData(
    @SerializedName("italy") val italy: Boolean = false,
    @SerializedName("europe") val europe: Boolean = false,
)
