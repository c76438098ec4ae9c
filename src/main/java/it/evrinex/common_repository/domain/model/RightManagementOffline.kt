/*
 * Holds four per-device offline flags; a no-argument instance has every flag false.
 */
package it.evrinex.common_repository.domain.model

data class RightManagementOffline(
    val web: Boolean = false,
    val smartTv: Boolean = false,
    val smartphone: Boolean = false,
    val tablet: Boolean = false
)
