/*
 * Immutable search result card in which every field is a non-null String except the nullable
 * rights data and the geo-protection flag.
 */
package it.evrinex.user_services.domain.model

import it.evrinex.apiclient.model.response.RightsManagement

/**
 * Data-class equality, hashing and copy cover all twelve properties, so two cards are equal only
 * if every field, including rightsManagement, matches.
 */
data class SeachCard(
    val id: String,
    val image: String,
    val infoUrl: String,
    val pathId: String,
    val title: String,
    val url: String,
    val duration: String,
    val episode: String,
    val program: String,
    val summary: String,
    val rightsManagement: RightsManagement?,
    val isGeoProtectionActive: Boolean
)
