/*
 * Groups optional offline, DRM and geoprotection flag sets, and each of the three is null unless
 * supplied.
 */
package it.evrinex.common_repository.data.model

data class RightManagementContentsEntity(
    val offline: RightManagementOfflineEntity? = null,
    val drm: RightManagementDrmEntity? = null,
    val geoprotection: RightManagementGeoProtectionEntity? = null
)
