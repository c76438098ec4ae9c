/*
 * Immutable value holder for one entry in a section's items list; data-class equality compares
 * every field, including the nested Images and RightsManagement.
 */
package it.evrinex.user_services.data.model.think_analytics

import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement

/**
 * Only images and rightsManagement may be null; every string field is non-null.
 */
data class TAVODItemEntity(
    val id: String,
    val year: String,
    val images: Images?,
    val infoUrl: String,
    val layout: String,
    val name: String,
    val genreName: String,
    val seasonNumber: String,
    val pathId: String,
    val progId: String,
    val subtitle: String,
    val trackId: String,
    val weblink: String,
    val rightsManagement: RightsManagement?,
    val totalTime: Long,
)
