/*
 * Holds one keep-watching entry as an immutable value, combining playback progress (seek,
 * percVision, totalTime), episode and program details, image paths and nullable API-client objects
 * for availability, images, video and rights.
 */
package it.evrinex.user_services.domain.model

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

/**
 * Only rightsManagement has a default, so callers must pass every other field; equality and copy
 * cover all of them.
 */
data class KeepWatchingItem(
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
    val imgSquare: String,
    val imgLandscape: String,
    val imgPortrait: String,
    val infoUrl: String,
    val name: String,
    val pathId: String,
    val percVision: Int,
    val programId: String,
    val programInfo: ProgramInfoItem?,
    val seek: Double,
    val subtitle: String,
    val totalTime: Long,
    val uid: Int,
    val uname: String,
    val video: Video?,
    val weblink: String,
    val isGeoProtectionActive: Boolean,
    val rightsManagement: RightsManagement? = null,
)
