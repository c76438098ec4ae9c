/*
 * Holds one immutable item record that combines plain string and number fields with nullable
 * objects from the API client's response model and a nested ProgramInfoItemEntity.
 */
package it.evrinex.user_services.data.model

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

/**
 * As a data class, its equals, hashCode, copy and componentN use all constructor properties. None
 * of them has a default, so callers pass every one. Only the five object-typed fields accept null.
 */
data class KeepWatchingItemEntity(
    val availabilities: Availabilities?,
    val createdTimestamp: String,
    val dateOrder: String,
    val episode: String,
    val season: String,
    val titoloEpisodio: String,
    val datePublished: String,
    val daysAvailabilities: Int,
    val dlpath: String,
    val images: Images?,
    val infoUrl: String,
    val name: String,
    val pathId: String,
    val percVision: Int,
    val programId: String,
    val programInfo: ProgramInfoItemEntity?,
    val seek: Double,
    val subtitle: String,
    val totalTime: Long,
    val uid: Int,
    val uname: String,
    val video: Video?,
    val weblink: String,
    val rightsManagement: RightsManagement?
)
