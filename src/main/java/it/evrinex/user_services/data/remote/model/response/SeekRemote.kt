/*
 * Gson response model for one seek entry: it repeats every field of SeekItemLiteResponse with the
 * same types and adds nested apiclient objects for availabilities, images, program info, rights
 * management and video.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.ProgramInfo
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Video

data class SeekRemote(
    val availabilities: Availabilities?,
    val createdTimestamp: String?,
    val dateOrder: String?,

    @field:SerializedName(value = "date_published")
    val datePublished: String?,

    val daysAvailabilities: Int?,
    val dlpath: String?,
    val episode: String?,
    val images: Images?,

    @field:SerializedName(value = "info_url")
    val infoUrl: String?,

    val name: String?,

    @field:SerializedName(value = "path_id")
    val pathId: String?,

    val percVision: Int?,
    val programId: String?,

    @field:SerializedName(value = "program_info")
    val programInfo: ProgramInfo?,

    @field:SerializedName(value = "rights_management")
    val rightsManagement: RightsManagement?,

    val season: String?,
    val seek: Double?,
    val subtitle: String?,

    @field:SerializedName(value = "titoloEpisodio")
    val episodeTitle: String?,

    val totalTime: Long?,
    val uid: Int?,
    val uname: String?,
    val video: Video?,
    val weblink: String?
)
