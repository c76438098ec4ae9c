package it.evrinex.user_services.domain.model

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.ProgramInfo
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

/***
user seek data record
 ***/
data class Seek (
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
    val uid:Int,
    val uname:String,
    val video: Video?,
    val weblink: String
)
