/*
 * Holds two Boolean flags, diretta and vod, and both are false unless set.
 */
package it.evrinex.common_repository.data.model

data class RightManagementDrmEntity(
    val diretta: Boolean = false,
    val vod: Boolean = false
)
