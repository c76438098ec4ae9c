/*
 * Describes the content service's page answer: a page wrapper with its blocks, each block with a
 * header, a configuration and items. It also covers a special's settings and the schedule-related
 * answers. Every field is nullable except SpecialWrapperResponseData.services, so readers must
 * treat any part, whole lists included, as possibly missing. These shapes mirror the entities in
 * ContentEntities, with differences a mapper has to bridge: intervalSeconds against
 * updateInterval, rights_management against rightsManagement, the raiBackgroundColor object
 * against a string, and nullable header texts against non-null ones.
 */
package it.evrinex.common_repository.data.remote.model

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.apiclient.model.response.TeamResponseData

/** A page of contents as the content service sends it. */
data class ContentWrapperResponseData(
    val title: String?,
    val id: String?,
    val adv: Boolean?,
    val categoryPath: String?,
    val noroll: Boolean?,
    val nofloorad: Boolean?,
    val contents: List<ContentResponseData>?,
    val services: SpecialServiceResponseData?,
    val trackInfo: TrackingInfoResponseData?
)

/**
 * A block: its kind, use case, section, mode and layout, where it links, its fallbacks and its
 * items. contents may be null or empty.
 */
data class ContentResponseData(
    val id: String?,
    val name: String?,
    val type: String?,
    val header: ContentHeaderResponse?,
    val configurations: ConfigurationsResponse?,
    val useCase: String?,
    val section: String?,
    val mode: String?,
    val layout: String?,
    val fallbacks: List<String>?,
    val info: ContentInfoResponseData?,
    val pathId: String?,
    val contents: List<ContentItemResponseData>?,
    val contentItemId: String?
)

/**
 * A block's title bar as sent. Any of its texts may be missing.
 */
data class ContentHeaderResponse(
    val label: String?,
    val description: String?,
    val weblink: String?,
    val pathId: String?,
    val subtype: String?,
    val icon: String?,
    val linkLabel: String?
)

/**
 * A block's colours and real-time refresh: whether it is enabled, its source, its interval and its
 * update date, each possibly missing.
 */
data class ConfigurationsResponse(
    val colorStart: String?,
    val colorEnd: String?,
    val realtimeEnabled: Boolean?,
    val realtimeSource: String?,
    val intervalSeconds: Int?,
    val updateDate: String?
)

/**
 * One shape serves every kind of item, so any field may be null for a given kind.
 * rights_management keeps its snake_case name as the property name, since no annotation renames it
 * here.
 */
data class ContentItemResponseData(
    val heroType: String?,
    val id: String?,
    val pathId: String?,
    val rights_management: RightManagementResponseData?,
    val availabilities: Availabilities?,
    val images: ContentImagesResponseData?,
    val type: String?,
    val subType: String?,
    val infoUrl: String?,
    val videoUrl: String?,
    val live: Boolean?,
    val weblink: String?,
    val subtitle: String?,
    val name: String?,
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
    val details: List<ContentItemDetailResponseData>?,
    val day: String?,
    val dayMonth: String?,
    val dayExtended: String?,
    val time: String?,
    val city: String?,
    val group: String?,
    val competitionStage: String?,
    val finalStage: String?,
    val teamAScore: String?,
    val teamBScore: String?,
    val teamA: TeamResponseData?,
    val teamB: TeamResponseData?,
    val stadium: String?,
    val image: String?,
    val title: String?,
    val matchId: String?,
    val subId2: String?,
    val pathId2: String?,
    val weblink2: String?,
    val launch2Label: String?,
    val subType2: String?,
    val specialUrl: String?,
    val specialPathId: String?,
    val channel: String?,
    val topTitle: String?,
    val date: String?,
    val menuPathId: String?,
    val transparentIcon: String?,
    val hexColor: String?,
    val linkLabel: String?,
    val buttonActions: List<ButtonActionsResponseData?>?,
    val uhd: Boolean?,
    val trailer: TrailerResponseData?,
    val raiBackgroundColor: RaiBackgroundColor?,
    val alphaBackgroundClipPlaceholder: String?,
    val realtimeLabel: String?
)

/**
 * One button of an item. The buttonActions list that holds these may itself contain null entries.
 */
data class ButtonActionsResponseData(
    val action: String?,
    val pathId: String?,
    val label: String?,
    val labelKeepwatching: String?,
    val weblink: String?,
    val subType: String?,
    val id: String?,
    val contextPathId: String?,
    val menuPathId: String?,
    val style: String?
)

/**
 * An item's trailer as sent: its name and content address.
 */
data class TrailerResponseData(val name: String?, val contentUrl: String?)

/**
 * An item's rights, nested one level under rights.
 */
data class RightManagementResponseData(val rights: RightManagementContentsResponseData?)

/**
 * A special's page settings. services is declared non-null, unlike every other field in these
 * answers.
 */
data class SpecialWrapperResponseData(
    val name: String?,
    val uniquename: String?,
    val nobanner: Boolean?,
    val adv: Boolean?,
    val noroll: Boolean?,
    val nofloorad: Boolean?,
    val services: SpecialServiceResponseData,
    val trackInfo: TrackingInfoResponseData?
)

/**
 * A special's services, all held under megapress.
 */
data class SpecialServiceResponseData(val megapress: SpecialMegapressResponseData?)

/**
 * A special's match data entries: results and standings, statistics, live, teams and the flags
 * path. Each is a string that may be missing.
 */
data class SpecialMegapressResponseData(
    val resultsAndStandings: String?,
    val statistics: String?,
    val live: String?,
    val teams: String?,
    val pathFlags: String?
)

/** When an episode stops being available, as a label and its urgency. */
data class EpisodeExpireResponse(val labelScadenza: String?, val levelScadenza: String?)

/** A channel's events in the light schedule. */
data class EpgResponse(val channel: String?, val events: List<EventResponse>?)

/** A schedule event's page. */
data class PalimpsestEventResponse(
    val channel: String?,
    val datePublished: String?,
    val description: String?,
    val duration: String?,
    val durationInMinutes: String?,
    val episode: String?,
    val episodeTitle: String?,
    val hasVideo: Boolean?,
    val timePublished: String?,
    val id: String?,
    val image: String?,
    val name: String?,
    val pathId: String?,
    val program: PalimpsestEventProgramResponse?,
    val season: String?
)

/**
 * The program a schedule event belongs to: its name, pathId and az. mapToModel copies these three
 * as they are.
 */
data class PalimpsestEventProgramResponse(val name: String?, val pathId: String?, val az: Boolean?)
