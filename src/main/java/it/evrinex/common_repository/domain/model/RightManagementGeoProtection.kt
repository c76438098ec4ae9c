/*
 * Holds italy and europe geo-protection flags, each defaulting to false.
 */
package it.evrinex.common_repository.domain.model

data class RightManagementGeoProtection(
    val italy: Boolean = false,
    val europe: Boolean = false
)
