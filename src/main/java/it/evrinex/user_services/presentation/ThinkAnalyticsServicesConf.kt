/*
 * Holds two base URLs, six endpoint strings and an optional map of named numeric factors.
 */
package it.evrinex.user_services.presentation

/**
 * videoFactor stays null unless a caller supplies it.
 */
data class ThinkAnalyticsServicesConf(
        val trackBaseUrl: String,
        val retrieveBaseUrl: String,
        val postTrack: String,
        val postHPSeries: String,
        val postHPVOD: String,
        val getHeroDefault: String,
        val getHeroUser: String,
        val relatedPrograms: String,
        val videoFactor: Map<String, Double>? = null
)
