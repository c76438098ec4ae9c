package it.evrinex.common_repository.domain.model

import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.apiclient.model.response.Availabilities

/** A page of contents (a special, the TV guide's page, my list...): its blocks, services, tracking. */
data class ContentWrapper(
    val title: String? = null,
    val id: String? = null,
    val adv: Boolean? = null,
    val noroll: Boolean? = null,
    val nofloorad: Boolean? = null,
    val contents: List<Content>?,
    val services: SpecialService? = null,
    val trackInfo: TrackingInfo? = null
)

/** A block of a page: its kind, title bar, settings and items. */
data class Content(
    val id: String?,
    val name: String?,
    val type: String?,
    val header: ContentHeader,
    val configurations: Configurations?,
    val usecase: String?,
    val section: String?,
    val mode: String?,
    val layout: String?,
    val fallbacks: List<String>?,
    val info: ContentInfo?,
    val contentPathId: String?,
    val contents: List<ContentItem>?,
    val firstContentId: String?
)

/** A block's title bar: its label, text and the page it links to. */
data class ContentHeader(
    val label: String?,
    val description: String?,
    val weblink: String?,
    val pathId: String?,
    val subtype: String?,
    val icon: String?,
    val linkLabel: String?
)

/** A block's colours and its real-time refresh. */
data class Configurations(
    val colorStart: String?,
    val colorEnd: String?,
    val realtimeEnabled: Boolean?,
    val realtimeSource: String?,
    val intervalSeconds: Int?
)

data class ContentInfo(val img: String?, val title: String?, val description: String?)

/** The images of an item, one address per format. */
data class ContentImages(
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

/** A team of a match. */
data class Contender(val name: String?, val nameShort: String?, val group: String?, val image: String?, val weblink: String?)

data class TrailerModel(val name: String?, val contentUrl: String?)

/** A special event's page wrapper: its names, advertising flags, services and tracking. */
data class SpecialWrapper(
    val name: String?,
    val uniqueName: String?,
    val noBanner: Boolean?,
    val adv: Boolean?,
    val noroll: Boolean?,
    val nofloorad: Boolean?,
    val services: SpecialService,
    val trackInfo: TrackingInfo?
)

/** An item of a block: a program, video, live channel, match, launch... and what its buttons do. */
data class ContentItem(
    val heroType: String?,
    val id: String?,
    val pathId: String?,
    val rightsManagement: RightManagement?,
    val availabilities: Availabilities?,
    val images: ContentImages?,
    val type: String?,
    val subtype: String?,
    val infourl: String?,
    val videourl: String?,
    val isLive: Boolean?,
    val weblink: String?,
    val subtitle: String?,
    val name: String?,
    val programName: String?,
    val loginRequired: Boolean?,
    val durationMinute: String?,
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
    val eventDay: String?,
    val eventDayMonth: String?,
    val eventExtendedDay: String?,
    val eventTime: String?,
    val eventCity: String?,
    val eventGroup: String?,
    val eventCompetitionStage: String?,
    val eventFinalStage: String?,
    val eventScoreA: String?,
    val eventScoreB: String?,
    val eventTeamA: Contender?,
    val eventTeamB: Contender?,
    val eventStadium: String?,
    val eventStatus: CalendarItemStatus?,
    val image: String?,
    val title: String?,
    val matchId: String?,
    val eventLiveStreamURL: String?,
    val scoreA: String?,
    val scoreB: String?,
    val subId2: String?,
    val pathId2: String?,
    val weblink2: String?,
    val subtype2: String?,
    val launch2Label: String?,
    val specialUrl: String?,
    val specialPathId: String?,
    val channel: String?,
    val topTitle: String?,
    val date: String?,
    val menuPathId: String?,
    val transparentIcon: String?,
    val hexColor: String?,
    val linkLabel: String?,
    val buttonActions: List<ButtonActions>?,
    val uhd: Boolean?,
    val trailer: TrailerModel?,
    val raiBackgroundColor: String?,
    val alphaBackgroundClipPlaceholder: String?,
    val realtimeLabel: String? = null
)
