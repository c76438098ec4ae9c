/*
 * Converts data-layer entity objects into domain model objects through a family of mapToModel
 * extension functions, one for each entity type. The wrapper mappers call down into nested
 * mappers: each ContentEntity maps its header, configurations, info and item list, and each
 * ContentItemEntity in turn maps its rights, images, details, teams and button actions. A nullable
 * nested object mostly stays null rather than getting a default, but a missing content header, a
 * missing background colour and unrecognised button actions are handled specially. The functions
 * keep no shared state, and only the button mapper has a side effect, which is a log line.
 */
package it.evrinex.common_repository.data.mapper

import android.util.Log

import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.common_repository.data.model.ButtonActionsEntity
import it.evrinex.common_repository.data.model.ConfigurationsEntity
import it.evrinex.common_repository.data.model.ContenderEntity
import it.evrinex.common_repository.data.model.ContentEntity
import it.evrinex.common_repository.data.model.ContentHeaderEntity
import it.evrinex.common_repository.data.model.ContentImagesEntity
import it.evrinex.common_repository.data.model.ContentInfoEntity
import it.evrinex.common_repository.data.model.ContentItemEntity
import it.evrinex.common_repository.data.model.ContentWrapperEntity
import it.evrinex.common_repository.data.model.DetailItemEntity
import it.evrinex.common_repository.data.model.RightManagementContentsEntity
import it.evrinex.common_repository.data.model.RightManagementDrmEntity
import it.evrinex.common_repository.data.model.RightManagementEntity
import it.evrinex.common_repository.data.model.RightManagementGeoProtectionEntity
import it.evrinex.common_repository.data.model.RightManagementOfflineEntity
import it.evrinex.common_repository.data.model.SpecialMegapressEntity
import it.evrinex.common_repository.data.model.SpecialServiceEntity
import it.evrinex.common_repository.data.model.SpecialWrapperEntity
import it.evrinex.common_repository.data.model.TrackingInfoEntity
import it.evrinex.common_repository.domain.model.ButtonActions
import it.evrinex.common_repository.domain.model.Configurations
import it.evrinex.common_repository.domain.model.Contender
import it.evrinex.common_repository.domain.model.Content
import it.evrinex.common_repository.domain.model.ContentHeader
import it.evrinex.common_repository.domain.model.ContentImages
import it.evrinex.common_repository.domain.model.ContentInfo
import it.evrinex.common_repository.domain.model.ContentItem
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.model.RightManagement
import it.evrinex.common_repository.domain.model.RightManagementContents
import it.evrinex.common_repository.domain.model.RightManagementDrm
import it.evrinex.common_repository.domain.model.RightManagementGeoProtection
import it.evrinex.common_repository.domain.model.RightManagementOffline
import it.evrinex.common_repository.domain.model.SpecialMegapress
import it.evrinex.common_repository.domain.model.SpecialService
import it.evrinex.common_repository.domain.model.SpecialWrapper
import it.evrinex.common_repository.domain.model.TrackingInfo
import it.evrinex.common_repository.domain.model.TrailerModel

import java.util.Locale

/**
 * Builds the top-level content wrapper. A null contents list stays null, and a present list is
 * mapped element by element in order. For services and trackInfo, the explicit null check and the
 * safe call both yield null when the entity has no value.
 */
fun ContentWrapperEntity.mapToModel(): ContentWrapper{
    return ContentWrapper(
        title = this.title,
        id = this.id,
        adv = this.adv,
        noroll = this.noroll,
        nofloorad = this.nofloorad,
        contents = this.contents?.map { it.mapToModel() },
        services = if(services==null) null else this.services?.mapToModel(),
        trackInfo = if(trackInfo==null) null else this.trackInfo?.mapToModel()
    )
}



/**
 * Unlike most mappers here, this one never returns a null header. The fallback is built on every
 * call, even when the entity has its own header. For example, name "News" with no header gives a
 * header whose label is "News", whose description is null and whose other strings are empty; a
 * null name gives an empty label.
 */
fun ContentEntity.mapToModel(): Content{
    // Fallback header built from the content name when the entity has none
    val defaultHeader = ContentHeader(
        label = this.name.orEmpty(),
        subtype="",
        description=null,
        pathId = "",
        weblink = "",
        linkLabel = "",
        icon = ""
    )
    // Several fields are renamed on the way: pathId becomes contentPathId, contentItemId becomes
    // firstContentId and useCase becomes usecase. Callers of the domain model must use the new
    // names.
    return Content(
        id = this.id,
        name = this.name,
        type = this.type,
        header = this.header?.mapToModel() ?: defaultHeader,
        configurations = this.configurations?.mapToModel(),
        usecase = this.useCase,
        section = this.section,
        mode = this.mode,
        layout = this.layout,
        fallbacks = this.fallbacks,
        info = if(this.info==null) null else this.info?.mapToModel(),
        contentPathId = this.pathId,
        contents = this.contents?.map { it.mapToModel() },
        firstContentId = this.contentItemId
        )
}

/**
 * Copies every header field unchanged, so null values in the entity stay null in the model.
 */
fun ContentHeaderEntity.mapToModel(): ContentHeader {
    return ContentHeader(
        label = this.label,
        description = this.description,
        weblink = this.weblink,
        linkLabel = this.linkLabel,
        pathId = this.pathId,
        subtype = this.subtype,
        icon = this.icon
    )
}

/**
 * updateInterval is passed through unchanged as intervalSeconds, and no unit conversion happens
 * here.
 */
fun ConfigurationsEntity.mapToModel(): Configurations {
    return Configurations(
        colorStart = this.colorStart,
        colorEnd = this.colorEnd,
        realtimeEnabled = this.realtimeEnabled,
        realtimeSource = this.realtimeSource,
        intervalSeconds = this.updateInterval
    )
}

fun ContentInfoEntity.mapToModel(): ContentInfo {
    return ContentInfo(
        img = this.img,
        title = this.title,
        description = this.description
    )
}

/**
 * Most fields are copied, and several are renamed, such as day to eventDay, upLabel to linkLabel
 * and durationInMinutes to durationMinute. teamAScore and teamBScore each feed two model fields
 * (eventScoreA and scoreA, eventScoreB and scoreB), and eventLiveStreamURL is set to null every
 * time. buttonActions uses mapNotNull, so the entries [play, share, goto] yield two models. A null
 * raiBackgroundColor becomes "". trailer is rebuilt as a TrailerModel from its name and contentUrl
 * only after its null check.
 */
fun ContentItemEntity.mapToModel(): ContentItem {
    return ContentItem(
        heroType = this.heroType,
        id = this.id,
        pathId = this.pathId,
        rightsManagement = this.rightsManagement?.mapToModel(),
        availabilities = this.availabilities,
        images = this.images?.mapToModel(),
        type = this.type,
        subtype = this.subType,
        infourl = this.infoUrl,
        videourl = this.videoUrl,
        isLive = this.live,
        weblink = this.weblink,
        subtitle = this.subtitle,
        name = this.name,
        programName = this.programName,
        loginRequired = this.loginRequired,
        durationMinute = this.durationInMinutes,
        duration = this.duration,
        season = this.season,
        episode = this.episode,
        episodeTitle = this.episodeTitle,
        layout = this.layout,
        programUrl = this.programUrl,
        programPathId = this.programPathId,
        label = this.label,
        description = this.description,
        vanity = this.vanity,
        country = this.country,
        details = this.details?.map { it.mapToModel() },
        eventDay = this.day,
        eventDayMonth = this.dayMonth,
        eventExtendedDay = this.dayExtended,
        eventTime = this.time,
        eventCity = this.city,
        eventGroup = this.group,
        eventCompetitionStage = this.competitionStage,
        eventFinalStage = this.finalStage,
        eventScoreA = this.teamAScore,
        eventScoreB = this.teamBScore,
        eventTeamA = this.teamA?.mapToModel(),
        eventTeamB = this.teamB?.mapToModel(),
        eventStadium = this.stadium,
        eventStatus = this.eventStatus,
        image = this.image,
        title = this.title,
        matchId = this.matchId,
        eventLiveStreamURL = null,
        scoreA = this.teamAScore,
        scoreB = this.teamBScore,
        subId2 = this.subId2,
        pathId2 = this.pathId2,
        weblink2 = this.weblink2,
        subtype2 = this.subType2,
        launch2Label = this.launch2Label,
        specialUrl = this.specialUrl,
        specialPathId = this.specialPathId,
        channel = this.channel,
        topTitle = this.topTitle,
        date = this.date,
        menuPathId = this.menuPathId,
        transparentIcon = this.transparentIcon,
        hexColor = this.hexColor,
        linkLabel = this.upLabel,
        buttonActions = this.buttonActions?.mapNotNull { it.mapToModel() },
        uhd = this.uhd,
        trailer = if (trailer == null) null else TrailerModel(
            this.trailer.name,
            this.trailer.contentUrl
        ),
        raiBackgroundColor = this.raiBackgroundColor ?: "",
        alphaBackgroundClipPlaceholder = this.alphaBackgroundClipPlaceholder,
        realtimeLabel = this.realtimeLabel
    )
}

// Unknown or missing actions are logged and skipped
@Suppress("IMPLICIT_CAST_TO_ANY")
fun ButtonActionsEntity.mapToModel(): ButtonActions? = when (this.action) {
    "play" -> ButtonActions.ButtonActionPlay(
        action = this.action,
        pathId = this.pathId,
        label =this.label,
        labelKeepWatching = this.labelKeepwatching,
        subtype = this.subType,
        contextPathId = this.contextPathId,
        false,
        0
    )
    "goto" -> ButtonActions.ButtonActionGoto(
        pathId = this.pathId,
        action = this.action,
        label =this.label,
        subtype = this.subType,
        weblink = this.weblink,
        menuPathId = this.menuPathId,
        style = ButtonActions.parseToStyle(this.style)
    )
    "favourites" -> ButtonActions.ButtonActionFavourite(
        action = this.action,
        pathId = this.pathId,
        label =this.label,
        subtype = this.subType,
        contentId = this.id,
        contextPathId = this.contextPathId,
        false
    )
    "extraplay" -> ButtonActions.ButtonActionExtraPlay(
        pathId = this.pathId,
        action = this.action,
        label =this.label,
        subtype = this.subType,
        contextPathId = this.contextPathId
    )
    else -> {
        // Matching uses exact, case-sensitive string comparison. Values such as "Play" or " play"
        // therefore fall through to this branch as well.
        Log.i("ButtonsActionWidget", "ignoring button ${this.toString()}")
        // Returning null instead of throwing lets the caller's mapNotNull drop this one button
        // while it keeps the others on the same item.
        null
    }
}



/**
 * The wrapper object is always created, even when rights is null. Callers must check rights, not
 * the RightManagement itself.
 */
fun RightManagementEntity.mapToModel(): RightManagement {
    return RightManagement(
        rights = this.rights?.mapToModel()
    )
}

/**
 * Each sub-object is mapped only when present.
 */
fun RightManagementContentsEntity.mapToModel(): RightManagementContents {
    return RightManagementContents(
        offline = this.offline?.mapToModel(),
        drm = this.drm?.mapToModel(),
        geoprotection = this.geoprotection?.mapToModel()
    )
}

/**
 * Copies the flags for each device class unchanged.
 */
fun RightManagementOfflineEntity.mapToModel(): RightManagementOffline {
    return RightManagementOffline(
        web = this.web,
        smartTv = this.smartTv,
        smartphone = this.smartphone,
        tablet = this.tablet
    )
}

/**
 * Copies the diretta and vod values unchanged.
 */
fun RightManagementDrmEntity.mapToModel(): RightManagementDrm {
    return RightManagementDrm(
        diretta = this.diretta,
        vod = this.vod
    )
}

/**
 * Copies the italy and europe values unchanged.
 */
fun RightManagementGeoProtectionEntity.mapToModel(): RightManagementGeoProtection {
    return  RightManagementGeoProtection(
        italy = this.italy,
        europe = this.europe
    )
}

/**
 * Each property is read through the implicit receiver, so every image field is copied by name with
 * no fallback for missing images.
 */
fun ContentImagesEntity.mapToModel(): ContentImages {
    return ContentImages(
        landscape = landscape,
        portrait = portrait,
        square = square,
        landscape43 = landscape43,
        portrait43 = portrait43,
        portraitLogo = portraitLogo,
        landscapeLogo = landscapeLogo,
        marketingSmall = marketingSmall,
        marketingMedium = marketingMedium,
        marketingLarge = marketingLarge,
        marketingTv = marketingTv,
        flagImage = flagImage,
        immaginePartita = immaginePartita,
        immaginePartitaDiretta = immaginePartitaDiretta
    )
}

/**
 * The result is DetailItem from the apiclient package rather than a type from the domain model
 * package, so detail lists in ContentItem carry that API type directly.
 */
fun DetailItemEntity.mapToModel(): DetailItem{
    return DetailItem(
        key = this.key,
        type = this.type,
        value = this.value
    )
}

/**
 * This is a field-for-field copy.
 */
fun TrackingInfoEntity.mapToModel(): TrackingInfo{
    return TrackingInfo(
        id = id,
        domain = domain,
        platform = platform,
        mediaType = mediaType,
        pageType = pageType,
        editor = editor,
        year = year,
        editYear = editYear,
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
        programGenres = programGenres,
        programSubGenres = programSubGenres,
        edition = edition,
        season = season,
        episodeNumber = episodeNumber,
        episodeTitle = episodeTitle,
        form = form,
        listaDateMo = listaDateMo,
        dfp = dfp,
        createDate = createDate,
        pathId = pathId,
        distributionModel = distributionModel,
        pageUrl = pageUrl,
        noDmp = noDmp,
        origin = origin,
        target = target,
        emissionDate = emissionDate,
        publicationDate=publicationDate
    )
}


/**
 * services is mapped without a safe call, so it must be non-null in the entity for this code to
 * compile. trackInfo, by contrast, stays null when absent. uniquename and nobanner are renamed to
 * uniqueName and noBanner.
 */
fun SpecialWrapperEntity.mapToModel(): SpecialWrapper{
    return SpecialWrapper(
        name = this.name,
        uniqueName = this.uniquename,
        noBanner = this.nobanner,
        adv = this.adv,
        noroll = this.noroll,
        nofloorad = this.nofloorad,
        services = this.services.mapToModel(),
        trackInfo = if(this.trackInfo==null) null else this.trackInfo?.mapToModel()

    )
}

/**
 * A missing megapress block stays null rather than being replaced with an empty object.
 */
fun SpecialServiceEntity.mapToModel(): SpecialService{
    return SpecialService(
        megapress = if(this.megapress==null) null else this.megapress?.mapToModel()
    )
}


/**
 * Copies the megapress settings unchanged.
 */
fun SpecialMegapressEntity.mapToModel(): SpecialMegapress{
    return SpecialMegapress(
        resultsAndStandings = this.resultsAndStandings,
        statistics = this.statistics,
        live = this.live,
        teams = this.teams,
        pathFlags = this.pathFlags
    )
}



/**
 * nameShort is uppercased with the device's default locale, so "ita" becomes "ITA". Under a
 * Turkish locale, however, a lowercase i turns into a dotted capital İ. A null short name stays
 * null, and flag is exposed as image.
 */
fun ContenderEntity.mapToModel(): Contender{
    return Contender(
        name = this.name,
        nameShort = this.nameShort?.uppercase(Locale.getDefault()),
        group = this.group,
        image = this.flag,
        weblink = this.weblink
    )
}
