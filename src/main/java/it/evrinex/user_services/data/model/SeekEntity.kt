/*
 * Holds one record as an immutable data class that mixes plain values with nullable response types
 * from the API client model. Only those five nested objects may be null; every string and number
 * field must be present at construction. Value-based equals, hashCode and copy come from the data
 * class.
 */
package it.evrinex.user_services.data.model

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.ProgramInfo
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

/**
 * Any nested API object can be null, so readers must null-check before going into it.
 */
data class SeekEntity(
    val availabilities: Availabilities?,
    val createdTimestamp: String,
    val dateOrder: String,
    val datePublished: String,
    val daysAvailabilities: Int,
    val dlpath: String,
    val episode: String,
    val images: Images?,
    val infoUrl: String,
    val name: String,
    val pathId: String,
    val percVision: Int,
    val programId: String,
    val programInfo: ProgramInfo?,
    val rightsManagement: RightsManagement?,
    val season: String,
    val seek: Double,
    val subtitle: String,
    val episodeTitle: String,
    val totalTime: Long,
    val uid: Int,
    val uname: String,
    val video: Video?,
    val weblink: String,
)
