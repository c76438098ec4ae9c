/*
 * Gathers two base URLs, the geoActive and isItalyUser flags, and four nested service settings
 * into one value.
 */
package it.evrinex.user_services.presentation

data class UserServicesConfiguration(
    val baseUrl: String,
    val baseUrlDoubleSlash: String,
    val geoActive: Boolean,
    val dradeLixServices: DradeLixServicesConf,
    val isItalyUser: Boolean,
    val taService: ThinkAnalyticsServicesConf,
    val atomaticServices: AtomaticServicesConf,
    val pairingServices: PairingServicesConf
)
