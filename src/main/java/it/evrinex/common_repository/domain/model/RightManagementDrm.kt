/*
 * Holds two DRM flags, diretta and vod, both false unless set.
 */
package it.evrinex.common_repository.domain.model

data class RightManagementDrm(
    val diretta: Boolean = false,
    val vod: Boolean = false
)
