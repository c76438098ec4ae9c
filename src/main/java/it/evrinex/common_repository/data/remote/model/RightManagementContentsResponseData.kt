/*
 * Groups offline, DRM and geoprotection rights read from JSON. Each part defaults to null, so an
 * absent key leaves it null.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class RightManagementContentsResponseData(
    @SerializedName("offline") val offline: RightManagementOfflineResponseData? = null,
    @SerializedName("drm") val drm: RightManagementDrmResponseData? = null,
    @SerializedName("geoprotection") val geoprotection: RightManagementGeoProtectionResponseData? = null
)
