package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.entities.DetailItem

/** A block of a program's page (e.g. its seasons): the sets of episodes it offers. */
data class ProgramCardBlock(val id: String?, val name: String?, val sets: List<ProgramCardSet?>?)

/** A set of episodes (e.g. a season) and the page that lists them. */
data class ProgramCardSet(val id: String?, val name: String?, val pathId: String?)

/** A set's page: its name, its episodes and tracking. */
data class SetEpisodeResponse(
    val name: String?,
    val items: List<SetEpisodeItem?>?,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse?
)

/** An episode of a set. */
data class SetEpisodeItem(
    val id: String?,
    val type: String?,
    val pathId: String?,
    val images: Images?,
    val season: String?,
    val episode: String?,
    val episodeTitle: String?,
    val programName: String?,
    val description: String?,
    val duration: String?,
    val loginRequired: Boolean?,
    @SerializedName("rights_management") val rightsManagement: RightsManagement?,
    val availabilities: Availabilities?
)

/** A row of a collection's page: its header and items. */
data class CollectionContent(
    val name: String?,
    val type: String?,
    val header: Header?,
    val contents: List<CollectionContentItem>?,
    val pathId: String?
)

/** An item of a collection's row. */
data class CollectionContentItem(
    val id: String?,
    val pathId: String?,
    val availabilities: Availabilities?,
    val images: Images?,
    val type: String?,
    val subType: String?,
    val infoUrl: String?,
    val videoUrl: String?,
    val isLive: Boolean?,
    val weblink: String?,
    val subtitle: String?,
    val programName: String?,
    val loginRequired: Boolean?,
    val durationInMinutes: String?,
    val duration: String?,
    val season: String?,
    val episode: String?,
    val episodeTitle: String?,
    val layout: String?,
    val programUrl: String?,
    val programPathId: String?,
    val label: String?,
    val description: String?,
    val vanity: String?,
    val country: String?,
    val details: List<DetailItem>?,
    val image: String?,
    val title: String?,
    val specialUrl: String?,
    val channel: String?,
    val toptitle: String?
)
