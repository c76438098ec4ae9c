/*
 * Immutable record of one related program, with every field a non-null String except images, which
 * may be absent.
 */
package it.evrinex.user_services.domain.model.think_analytics

import it.evrinex.apiclient.model.response.Images

data class RelatedProgram(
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
