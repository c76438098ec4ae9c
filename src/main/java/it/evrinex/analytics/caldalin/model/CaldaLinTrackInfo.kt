/*
 * Track info of a played item as parsed with Gson. The SerializedName annotations map snake_case
 * JSON keys such as media_type or path_id onto the camelCase properties. id, programTitle and
 * episodeTitle are var and can be changed after parsing; the other properties are fixed.
 * toTrackInfo turns this into the shared TrackInfo model.
 */
package it.evrinex.analytics.caldalin.model

import com.google.gson.annotations.SerializedName
import it.evrinex.analytics.Dfp
import it.evrinex.analytics.TrackInfo

/**
 * The track info of a played item as the trackers send it: the content's [TrackInfo] with the app
 * version.
 */
data class CaldaLinTrackInfo(
        var id: String?,
        val domain: String?,
        val platform: String?,
        @SerializedName("media_type") val mediaType: String?,

        @SerializedName("page_type")
        val pageType: String?,
        val editor: String?,
        val year: String?,
        val section: String?,
        @SerializedName("sub_section") val subSection: String?,
        val content: String?,
        val title: String?,
        val channel: String?,
        @SerializedName("channel_auditel") val channelAuditel: String?,
        val date: String?,
        val typology: String?,
        val genres: List<String>?,
        @SerializedName("sub_genres") val subGenres: List<String>?,
        @SerializedName("program_title") var programTitle: String?,
        @SerializedName("program_typology") val programTypology: String?,
        val edition: String?,
        val season: String?,
        @SerializedName("episode_number") val episodeNumber: String?,
        @SerializedName("episode_title") var episodeTitle: String?,
        @SerializedName("program_genres") val programGenres: List<String>?,
        @SerializedName("program_sub_genres") val programSubGenres: List<String>?,
        val form: String?,
        @SerializedName("path_id") val pathId: String?,
        val createDate: String?,
        @SerializedName("distribution_model") val distributionModel: String?,
        @SerializedName("page_url") val pageUrl: String?,
        @SerializedName("dfp") val dfp: Dfp?,
        val noDmp: Boolean,
        @SerializedName("origin") val origin: String?,
        @SerializedName("target") val target: String?,
        val emissionDate: String?,
        val publicationDate: String?,
        val appVersion: String? = null
)

/**
 * Passes each property by name to TrackInfo except appVersion, which has no argument in this call
 * and is dropped. Lists and dfp are passed as the same objects, so a change to one shows through
 * both.
 */
fun CaldaLinTrackInfo.toTrackInfo() = TrackInfo(
        id = id,
        domain = domain,
        platform = platform,
        mediaType = mediaType,
        pageType = pageType,
        editor = editor,
        year = year,
        section = section,
        subSection = subSection,
        content = content,
        title = title,
        channel = channel,
        channelAuditel = channelAuditel,
        date = date,
        typology = typology,
        genres = genres,
        subGenres = subGenres,
        programTitle = programTitle,
        programTypology = programTypology,
        edition = edition,
        season = season,
        episodeNumber = episodeNumber,
        episodeTitle = episodeTitle,
        programGenres = programGenres,
        programSubGenres = programSubGenres,
        form = form,
        pathId = pathId,
        createDate = createDate,
        distributionModel = distributionModel,
        pageUrl = pageUrl,
        dfp = dfp,
        noDmp = noDmp,
        origin = origin,
        target = target,
        emissionDate = emissionDate,
        publicationDate = publicationDate
)
