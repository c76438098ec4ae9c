/*
 * Gson-read shape of one keep-watching entry from the remote service, carrying playback progress
 * (seek, totalTime, percVision), episode and season labels, links, images, availability and rights
 * data, and a nested program reference.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

/**
 * Keys match property names unless annotated, and pathId is filled from either "path_id" or
 * "pathID". Every property is nullable, so a key absent from the JSON stays null.
 */
data class KeepWatchingItemResponse(
    val availabilities: Availabilities?,
    val createdTimestamp: String?,
    val dateOrder: String?,
    val episode: String?,
    val season: String?,
    val titoloEpisodio: String?,
    @SerializedName("date_published")
    val datePublished: String?,
    val daysAvailabilities: Int?,
    val dlpath: String?,
    val images: Images?,
    @SerializedName("info_url")
    val infoUrl: String?,
    val name: String?,
    @SerializedName(value = "path_id", alternate = arrayOf("pathID"))
    val pathId: String?,
    val percVision: Int?,
    val programId: String?,
    @SerializedName("program_info")
    val programInfo: ProgramInfoItemRemote?,
    val seek: Double?,
    val subtitle: String?,
    val totalTime: Long?,
    val uid: Int?,
    val uname: String?,
    val video: Video?,
    val weblink: String?,
    @SerializedName("rights_management")
    val rightsManagement: RightsManagement?
)
