/*
 * Groups offline, DRM and geoprotection rights; each part defaults to null when absent.
 */
package it.evrinex.common_repository.domain.model

data class RightManagementContents(
    val offline: RightManagementOffline? = null,
    val drm: RightManagementDrm? = null,
    val geoprotection: RightManagementGeoProtection? = null
)
