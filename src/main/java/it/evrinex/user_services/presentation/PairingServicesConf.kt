/*
 * Immutable holder of four strings with value-based equals, hashCode and copy.
 */
package it.evrinex.user_services.presentation

data class PairingServicesConf(
    val baseUrl: String,
    val unpairing: String,
    val pairing: String,
    val devices: String
)
