package it.evrinex.user_services.data.remote.model.response

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

/** The next episode the play-item service answers with. */
data class PlayEpisodeRemote(
    val availabilities: Availabilities?,
    val createdTimestamp: String?,
    val dateOrder: String?,
    val datePublished: String?,
    val daysAvailabilities: Int?,
    val duration: String?,
    val dlpath: String?,
    val episode: String?,
    val images: Images?,
    val infoUrl: String?,
    val keepwatching: Boolean?,
    val name: String?,
    val pathId_0: String?,
    val pathId_1: String?,
    val pathId_2: String?,
    val percVision: Int?,
    val programId: String?,
    val programInfo: ProgramInfoItemRemote?,
    val rightsManagement: RightsManagement?,
    val season: String?,
    val seek: Double?,
    val subtitle: String?,
    val episodeTitle: String?,
    val totalTime: Long?,
    val uid: Int?,
    val uname: String?,
    val video: Video?,
    val weblink: String?,
    val layout: String?,
    val type: String?,
    val isPartOf: IsPartOfPlayRemote?,
    val programName: String?,
    val loginRequired: Boolean?
)
