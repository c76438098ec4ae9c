package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.entities.DetailItem

/**
 * A content of a page's block as the content service sends it: a program, video, live channel,
 * match... with what its card, hero or launch shows and opens.
 */
data class GenericContentItem(
    val id: String?,
    val type: String?,
    val subType: String?,
    val name: String?,
    val programName: String?,
    val topTitle: String?,
    val subtitle: String?,
    val label: String?,
    val description: String?,
    val pathId: String?,
    val programPathId: String?,
    val weblink: String?,
    val images: Images?,
    val image: String?,
    val loginRequired: Boolean?,
    @SerializedName("rights_management") val rightsManagement: RightsManagement?,
    val durationInMinutes: String?,
    val channel: String?,
    val details: List<DetailItem?>?,
    val heroType: String?,
    // The hero's second launch (another page or special) and its label.
    val pathId2: String?,
    val subType2: String?,
    val weblink2: String?,
    val launch2Label: String?,
    val specialPathId: String?,
    val specialUrl: String?,
    // A match of a special event.
    val dayMonth: String?,
    val time: String?,
    val group: String?,
    val competitionStage: String?,
    val teamA: TeamResponseData?,
    val teamB: TeamResponseData?,
    val teamAScore: String?,
    val teamBScore: String?,
    val live: Boolean?
)

/** A content a recommendation block shows when the recommendations don't answer. */
data class FallbackItem(
    val id: String?,
    val type: String?,
    val subType: String?,
    val name: String?,
    val subtitle: String?,
    val pathId: String?,
    val weblink: String?,
    val images: Images?,
    val loginRequired: Boolean?,
    @SerializedName("rights_management") val rightsManagement: RightsManagement?,
    val totalTime: Long?
)

/** A block's title bar: its label and the page ("see all") it opens. */
data class Header(val label: String?, val weblink: String?, val pathId: String?, val subTypeId: String?)

/** The portrait image with the logo, else the 4:3 portrait, else the plain portrait. */
fun Images?.getImgPortraitLogoOR43(): String? = this?.let { it.portraitLogo ?: it.portrait43 ?: it.portrait }

/** The portrait image. */
fun Images?.getImgPortrait(): String? = this?.portrait

/** The square image. */
fun Images?.getImgSquare(): String? = this?.square
