package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.Video

/** An episode of a program as the episode services list it. */
data class AnEpisodeResponse(
    val id: String?,
    @SerializedName("path_id") val pathId: String?,
    val name: String?,
    val subtitle: String?,
    @SerializedName("video_url") val videoUrl: String?,
    val video: Video?,
    val images: Images?,
    val episodio: String?,
    val stagione: String?,
    @SerializedName("nome_programma") val nomeProgramma: String?,
    val duration_in_minutes: String?
)

/** The episodes around one: the one before, the next and the program's list. */
data class NextEpisodeResponse(
    @SerializedName("prev_episode") val prevEpisode: AnEpisodeResponse?,
    @SerializedName("next_episode") val nextEpisode: AnEpisodeResponse?,
    @SerializedName("next_episode_list") val nextEpisodeList: List<AnEpisodeResponse>?
)

/** The episodes of a program (or of the item's own set) as the episode list service gives them. */
data class ListEpisodeResponse(
    val name: String?,
    val episodes: List<AnEpisodeResponse>?
)
