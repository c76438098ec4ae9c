/*
 * Holds one favorite's fields as an immutable value, where images, rightsManagement and type are
 * nullable and every other field is required.
 */
package it.evrinex.user_services.domain.model

import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement

/**
 * totalTime is the only numeric field, while year and seasonsNumber stay strings.
 */
data class Favorite (
    val createdTimestamp: String,
    val dlpath: String,
    val images: Images?,
    val name: String,
    val pathId: String,
    val seasonsNumber: String,
    val uname: String,
    val weblink: String,
    val year: String,
    val layout: String,
    val infoUrl: String,
    val rightsManagement: RightsManagement?,
    val totalTime: Long,
    val type: String?
)
