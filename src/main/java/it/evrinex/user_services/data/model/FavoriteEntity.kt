/*
 * Immutable record of a saved favorite, combining display strings, optional images and rights
 * management data, and a numeric total time.
 */
package it.evrinex.user_services.data.model

import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement

/**
 * The timestamp, year and season count are held as strings, while totalTime is a Long; type is the
 * only nullable String field.
 */
data class FavoriteEntity(val createdTimestamp: String,
                          val dlpath: String,
                          val images: Images?,
                          val name: String,
                          val pathId: String,
                          val seasonsNumber: String,
                          val uname: String,
                          val weblink: String,
                          val year: String,
                          val layout:String,
                          val infoUrl:String,
                          val rightsManagement: RightsManagement?,
                          val totalTime: Long,
                          val type: String?
                          )
