/*
 * Holds italy and europe Boolean flags, and each defaults to false when omitted.
 */
package it.evrinex.common_repository.data.model

data class RightManagementGeoProtectionEntity(
    val italy: Boolean = false,
    val europe: Boolean = false
)
