/*
 * Holds one related program as immutable fields; every field is a non-null String except images,
 * which may be null, so year and seasonNumber are kept as text rather than numbers.
 */
package it.evrinex.user_services.data.model.think_analytics

import it.evrinex.apiclient.model.response.Images

data class RelatedProgramEntity(
    val id: String,
    val year: String,
    val images: Images?,
    val infoUrl: String,
    val layout: String,
    val name: String,
    val genreName: String,
    val typologyName: String,
    val seasonNumber: String,
    val pathId: String,
    val progId: String,
    val subtitle: String,
    val trackId: String,
    val weblink: String
)
