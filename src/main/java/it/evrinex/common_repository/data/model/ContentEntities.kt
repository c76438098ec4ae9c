/*
 * Holds the app's own shape of a content page, mirroring the service answer in ContentResponses: a
 * wrapper with its blocks, each block with a header, a configuration and items. Each item carries
 * every field any card, hero, match or special may show. Unlike the responses, some fields here
 * are non-null: the header texts, updateDate, eventStatus, upLabel, raiBackgroundColor and a
 * special's services. Whatever builds these entities must therefore supply a value when the
 * service sent none.
 */
package it.evrinex.common_repository.data.model

import it.evrinex.apiclient.model.response.Availabilities
import it.evrinex.common_repository.domain.model.CalendarItemStatus

/** A page of contents (home, typology...): its blocks, services and tracking. */
data class ContentWrapperEntity(
    val title: String?,
    val id: String?,
    val adv: Boolean?,
    val categoryPath: String?,
    val noroll: Boolean?,
    val nofloorad: Boolean?,
    val contents: List<ContentEntity>?,
    val services: SpecialServiceEntity?,
    val trackInfo: TrackingInfoEntity?
)

/** A block of a page, with its items. */
data class ContentEntity(
    val id: String?,
    val name: String?,
    val type: String?,
    val header: ContentHeaderEntity?,
    val configurations: ConfigurationsEntity?,
    val useCase: String?,
    val section: String?,
    val mode: String?,
    val layout: String?,
    val fallbacks: List<String>?,
    val info: ContentInfoEntity?,
    val pathId: String?,
    val contents: MutableList<ContentItemEntity>?,
    val contentItemId: String?
)

/**
 * A block's title bar. Every text is non-null here, unlike ContentHeaderResponse, where each may
 * be missing.
 */
data class ContentHeaderEntity(
    val label: String,
    val description: String,
    val weblink: String,
    val pathId: String,
    val subtype: String,
    val icon: String,
    val linkLabel: String
)

/**
 * How a block looks and refreshes: its start and end colours, and whether, from which source and
 * at what interval it updates in real time. updateDate can't be null.
 */
data class ConfigurationsEntity(
    val colorStart: String?,
    val colorEnd: String?,
    val realtimeEnabled: Boolean?,
    val realtimeSource: String?,
    val updateInterval: Int?,
    val updateDate: String
)

/**
 * Extra information a block shows: an image, a title and a text, each optional.
 */
data class ContentInfoEntity(val img: String?, val title: String?, val description: String?)

/** An item of a block: a program, video, live channel, match, special... */
data class ContentItemEntity(
    val heroType: String?,
    val id: String?,
    val pathId: String?,
    val rightsManagement: RightManagementEntity?,
    val availabilities: Availabilities?,
    val images: ContentImagesEntity?,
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
    val details: List<DetailItemEntity>?,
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
    val teamA: ContenderEntity?,
    val teamB: ContenderEntity?,
    val stadium: String?,
    val eventStatus: CalendarItemStatus,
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
    val upLabel: String,
    val buttonActions: List<ButtonActionsEntity>?,
    val uhd: Boolean?,
    val trailer: TrailerEntity?,
    val raiBackgroundColor: String,
    val alphaBackgroundClipPlaceholder: String?,
    val realtimeLabel: String?
)

/**
 * One button of an item: its action, what it opens (pathId, weblink, subType, id, contextPathId,
 * menuPathId), its two labels and its style.
 */
data class ButtonActionsEntity(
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
 * An item's rights, nested one level under rights as the service sends them.
 */
data class RightManagementEntity(val rights: RightManagementContentsEntity?)

/**
 * An item's image addresses in each format the cards use, plus the marketing sizes, a flag and the
 * match images. Any of them may be null.
 */
data class ContentImagesEntity(
    val landscape: String?,
    val portrait: String?,
    val square: String?,
    val landscape43: String?,
    val portrait43: String?,
    val portraitLogo: String?,
    val landscapeLogo: String?,
    val marketingSmall: String?,
    val marketingMedium: String?,
    val marketingLarge: String?,
    val marketingTv: String?,
    val flagImage: String?,
    val immaginePartita: String?,
    val immaginePartitaDiretta: String?
)

/**
 * A special's page settings: its names, which ad kinds it allows, its services and its tracking.
 * services can't be null here, unlike in ContentWrapperEntity.
 */
data class SpecialWrapperEntity(
    val name: String?,
    val uniquename: String?,
    val nobanner: Boolean?,
    val adv: Boolean?,
    val noroll: Boolean?,
    val nofloorad: Boolean?,
    val services: SpecialServiceEntity,
    val trackInfo: TrackingInfoEntity?
)

/** A team of a match. */
data class ContenderEntity(val name: String?, val nameShort: String?, val group: String?, val flag: String?, val weblink: String?)

/**
 * An item's trailer: its name and the address of its content.
 */
data class TrailerEntity(val name: String?, val contentUrl: String?)
