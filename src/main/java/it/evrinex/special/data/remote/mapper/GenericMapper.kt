/*
 * Converts the remote response models of the special-content feature into data-layer entities
 * through extension functions that all share the name mapToEntity. Wrappers call down into nested
 * mappers: a content wrapper maps its contents, services and tracking info, each content maps its
 * header, info and nested contents, and each calendar item maps its rights, images, details and
 * teams. Nullable nested objects and lists are mapped with safe calls, so a missing part stays
 * null instead of becoming an empty entity or list. The only derived value is a calendar item's
 * status, worked out from its day, time, live flag and pathId against the device clock; every
 * other field is passed through unchanged.
 */
package it.evrinex.special.data.remote.mapper

import it.evrinex.special.data.model.ContentEntity
import it.evrinex.special.data.model.ContentHeaderEntity
import it.evrinex.special.data.model.ContentImagesEntity
import it.evrinex.special.data.model.ContentInfoEntity
import it.evrinex.special.data.model.ContentItemDetailEntity
import it.evrinex.special.data.model.ContentItemEntity
import it.evrinex.special.data.model.ContentWrapperEntity
import it.evrinex.special.data.model.RightManagementContentsEntity
import it.evrinex.special.data.model.RightManagementDrmEntity
import it.evrinex.special.data.model.RightManagementEntity
import it.evrinex.special.data.model.RightManagementGeoProtectionEntity
import it.evrinex.special.data.model.RightManagementOfflineEntity
import it.evrinex.special.data.model.SpecialMegapressEntity
import it.evrinex.special.data.model.SpecialServiceEntity
import it.evrinex.special.data.model.SpecialWrapperEntity
import it.evrinex.special.data.model.TrackingInfoEntity
import it.evrinex.special.data.remote.model.ContentHeaderResponse
import it.evrinex.special.data.remote.model.ContentImagesResponseData
import it.evrinex.special.data.remote.model.ContentInfoResponseData
import it.evrinex.special.data.remote.model.ContentItemDetailResponseData
import it.evrinex.special.data.remote.model.ContentItemResponseData
import it.evrinex.special.data.remote.model.ContentResponseData
import it.evrinex.special.data.remote.model.ContentWrapperResponseData
import it.evrinex.special.data.remote.model.RightManagementContentsResponseData
import it.evrinex.special.data.remote.model.RightManagementDrmResponseData
import it.evrinex.special.data.remote.model.RightManagementGeoProtectionResponseData
import it.evrinex.special.data.remote.model.RightManagementOfflineResponseData
import it.evrinex.special.data.remote.model.RightManagementResponseData
import it.evrinex.special.data.remote.model.SpecialMegapressResponseData
import it.evrinex.special.data.remote.model.SpecialServiceResponseData
import it.evrinex.special.data.remote.model.SpecialWrapperResponseData
import it.evrinex.special.data.remote.model.TrackingInfoResponseData
import it.evrinex.special.domain.model.CalendarItemStatus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Each element of contents goes through its own mapper in order, so a null list stays null and an
 * empty list maps to an empty list.
 */
fun ContentWrapperResponseData.mapToEntity(): ContentWrapperEntity {

    return ContentWrapperEntity(
        title = title,
        id = id,
        adv = adv,
        noroll = noroll,
        nofloorad = nofloorad,
        contents = contents?.map { it.mapToEntity() },
        services = services?.mapToEntity(),
        trackInfo = trackInfo?.mapToEntity()
    )

}

/**
 * Nested contents are mapped element by element, while fallbacks and the other scalar fields are
 * handed over untouched.
 */
fun ContentResponseData.mapToEntity(): ContentEntity {
    return ContentEntity(
        id = id,
        name = name,
        type = type,
        header = header?.mapToEntity(),
        useCase = useCase,
        section = section,
        mode = mode,
        layout = layout,
        fallbacks = fallbacks,
        info = info?.mapToEntity(),
        pathId = pathId,
        contents = contents?.map { it.mapToEntity() }
    )

}

fun ContentHeaderResponse.mapToEntity(): ContentHeaderEntity {
    return ContentHeaderEntity(
        label = label
    )
}

fun ContentInfoResponseData.mapToEntity(): ContentInfoEntity {
    return ContentInfoEntity(
        img = img,
        title = title,
        description = description
    )
}

/**
 * Worked example: with live false, an item whose day and time parse to an instant one hour ahead
 * is READY. One hour in the past with a non-empty pathId gives VOD, and with a null or empty
 * pathId it gives OVER. A blank day or an unparsable day and time give READY.
 */
fun ContentItemResponseData.mapToEntity(): ContentItemEntity {

    // A new formatter is built on every call, so no instance is shared between items. The text is
    // read in the device's default time zone and locale, so the same day and time can give a
    // different status on devices set to other zones.
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    // The current time is read once per item, so items mapped one after another are each compared
    // against a slightly later moment.
    val currentDate = Calendar.getInstance().time

    // Items without a day are upcoming; otherwise live, upcoming, replayable (has pathId) or over
    val status: CalendarItemStatus  = if (this.day.isNullOrBlank()) {
        CalendarItemStatus.READY
    } else {
        // The day and time are joined with a space to match the pattern. Text whose start does
        // not fit it, for example "<day> null" when time is null, leaves date null, so the item is
        // treated as upcoming.
        val date = try { formatter.parse("$day $time") } catch (e: ParseException) { null }
        // A true live flag wins over every date check, so an item marked live is LIVE even when
        // its date is in the future or cannot be parsed.
        if (live == true) {
            CalendarItemStatus.LIVE
        } else if (date == null || currentDate.before(date)) {
            CalendarItemStatus.READY
        } else {
            // A pathId holding only spaces counts as non-empty here, so such an item is treated as
            // replayable.
            if (this.pathId.isNullOrEmpty()) {
                CalendarItemStatus.OVER
            } else {
                CalendarItemStatus.VOD
            }
        }
    }


    // The date passed on near the end is the response's own date property, because the parsed
    // local date exists only inside the else branch above. Status is the one field computed in
    // this function.
    return ContentItemEntity(

        heroType = heroType,
        id = id,
        pathId = pathId,
        rights = rights_management?.mapToEntity(),
        availabilities = availabilities,
        images = images?.mapToEntity(),
        type = type,
        subType = subType,
        infoUrl = infoUrl,
        videoUrl = videoUrl,
        live = live,
        weblink = weblink,
        subtitle = subtitle,
        name = name,
        programName = programName,
        loginRequired = loginRequired,
        durationInMinutes = durationInMinutes,
        duration = duration,
        season = season,
        episode = episode,
        episodeTitle = episodeTitle,
        layout = layout,
        programUrl = programUrl,
        programPathId = programPathId,
        label = label,
        description = description,
        vanity = vanity,
        country = country,
        details = details?.map { it.mapToEntity() },
        day = day,
        dayMonth = dayMonth,
        dayExtended = dayExtended,
        time = time,
        city = city,
        group = group,
        competitionStage = competitionStage,
        finalStage = finalStage,
        teamAScore = teamAScore,
        teamBScore = teamBScore,
        teamA = teamA?.mapToEntity(),
        teamB = teamB?.mapToEntity(),
        stadium = stadium,
        status = status,
        image = image,
        title = title,
        matchId = matchId,
        subId2 = subId2,
        pathId2 = pathId2,
        weblink2 = weblink2,
        launch2Label = launch2Label,
        subType2 = subType2,
        specialUrl = specialUrl,
        specialPathId = specialPathId,
        channel = channel,
        topTitle = topTitle,
        date = date
    )


}

/**
 * A null rights block maps to an entity whose rights are null, not to a null entity.
 */
fun RightManagementResponseData.mapToEntity(): RightManagementEntity {
    return RightManagementEntity(
        rights = rights?.mapToEntity()
    )
}

/**
 * Offline, DRM and geoprotection are mapped independently, and any one of them that is missing
 * stays null.
 */
fun RightManagementContentsResponseData.mapToEntity(): RightManagementContentsEntity {
    return RightManagementContentsEntity(
        offline = offline?.mapToEntity(),
        drm = drm?.mapToEntity(),
        geoprotection = geoprotection?.mapToEntity()
    )
}


fun RightManagementOfflineResponseData.mapToEntity(): RightManagementOfflineEntity {
    return RightManagementOfflineEntity(
        web = web,
        smartTv = smartTv,
        smartphone = smartphone,
        tablet = tablet
    )
}

fun RightManagementDrmResponseData.mapToEntity(): RightManagementDrmEntity {
    return RightManagementDrmEntity(
        diretta = diretta,
        vod = vod
    )
}

fun RightManagementGeoProtectionResponseData.mapToEntity(): RightManagementGeoProtectionEntity {
    return RightManagementGeoProtectionEntity(
        italy = italy,
        europe = europe
    )
}

/**
 * Every image variant is handed over as is, with no fallback from one size or ratio to another.
 */
fun ContentImagesResponseData.mapToEntity(): ContentImagesEntity {
    return ContentImagesEntity(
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

fun ContentItemDetailResponseData.mapToEntity(): ContentItemDetailEntity {
    return ContentItemDetailEntity(
        type = type,
        key = key,
        value = value
    )
}

/**
 * All tracking fields are handed over one to one, with no reformatting of dates or lists.
 */
fun TrackingInfoResponseData.mapToEntity(): TrackingInfoEntity {
    return TrackingInfoEntity(
        id = id,
        domain= domain,
        platform= platform,
        mediaType= mediaType,
        pageType= pageType,
        editor= editor,
        year= year,
        editYear= editYear,
        section= section,
        subSection= subSection,
        content= content,
        title= title,
        channel= channel,
        date= date,
        typology= typology,
        genres= genres,
        subGenres= subGenres,
        programTitle= programTitle,
        programTypology= programTypology,
        programGenres= programGenres,
        programSubGenres= programSubGenres,
        edition= edition,
        season= season,
        episodeNumber= episodeNumber,
        episodeTitle= episodeTitle,
        form= form,
        listaDateMo= listaDateMo,
        dfp= dfp,
        createDate= createDate,
        pathId=  pathId,
        distributionModel = distributionModel,
        pageUrl = pageUrl
    )
}

/**
 * Services are mapped without a safe call, unlike trackInfo, where a null value stays null in the
 * entity.
 */
fun SpecialWrapperResponseData.mapToEntity(): SpecialWrapperEntity {

    return SpecialWrapperEntity(
        name = name,
        uniquename = uniquename,
        nobanner = nobanner,
        adv = adv,
        noroll = noroll,
        nofloorad = nofloorad,
        services = services.mapToEntity(),
        trackInfo = trackInfo?.mapToEntity()
    )
}

/**
 * A missing megapress block stays null in the resulting service entity.
 */
fun SpecialServiceResponseData.mapToEntity(): SpecialServiceEntity {
    return SpecialServiceEntity(
        megapress = megapress?.mapToEntity()
    )

}

/**
 * The flags and paths are handed over as is, with no check on their content.
 */
fun SpecialMegapressResponseData.mapToEntity(): SpecialMegapressEntity {
    return SpecialMegapressEntity(
        resultsAndStandings = resultsAndStandings,
        statistics = statistics,
        live = live,
        teams = teams,
        pathFlags = pathFlags
    )
}
