/*
 * Converts the remote response models into the repository's entity models through one mapToEntity
 * extension per response type. Nested objects and lists are converted by calling the matching
 * mapToEntity on each child, so one call on a wrapper maps the whole tree below it. A missing
 * child usually stays null, while a few text fields are given an empty-string default. The only
 * derived value is the calendar status of a content item, which is computed from its schedule,
 * live flag and path id at the moment of mapping.
 */
package it.evrinex.common_repository.data.remote.mapper

import it.evrinex.apiclient.model.response.TeamResponseData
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
import it.evrinex.common_repository.data.model.TrailerEntity
import it.evrinex.common_repository.data.remote.model.ButtonActionsResponseData
import it.evrinex.common_repository.data.remote.model.ConfigurationsResponse
import it.evrinex.common_repository.data.remote.model.ContentHeaderResponse
import it.evrinex.common_repository.data.remote.model.ContentImagesResponseData
import it.evrinex.common_repository.data.remote.model.ContentInfoResponseData
import it.evrinex.common_repository.data.remote.model.ContentItemDetailResponseData
import it.evrinex.common_repository.data.remote.model.ContentItemResponseData
import it.evrinex.common_repository.data.remote.model.ContentResponseData
import it.evrinex.common_repository.data.remote.model.ContentWrapperResponseData
import it.evrinex.common_repository.data.remote.model.RightManagementContentsResponseData
import it.evrinex.common_repository.data.remote.model.RightManagementDrmResponseData
import it.evrinex.common_repository.data.remote.model.RightManagementGeoProtectionResponseData
import it.evrinex.common_repository.data.remote.model.RightManagementOfflineResponseData
import it.evrinex.common_repository.data.remote.model.RightManagementResponseData
import it.evrinex.common_repository.data.remote.model.SpecialMegapressResponseData
import it.evrinex.common_repository.data.remote.model.SpecialServiceResponseData
import it.evrinex.common_repository.data.remote.model.SpecialWrapperResponseData
import it.evrinex.common_repository.data.remote.model.TrackingInfoResponseData
import it.evrinex.common_repository.domain.model.CalendarItemStatus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Top of the tree: each element of contents is mapped one by one, and services and trackInfo are
 * mapped as nested objects. A null contents list stays null; it is not turned into an empty list.
 */
fun ContentWrapperResponseData.mapToEntity() = ContentWrapperEntity(
    title = title,
    id = id,
    adv = adv,
    categoryPath = categoryPath,
    noroll = noroll,
    nofloorad = nofloorad,
    contents = contents?.map { it.mapToEntity() },
    services = services?.mapToEntity(),
    trackInfo = trackInfo?.mapToEntity()
)

/**
 * Every field is copied unchanged except noDmp, which becomes true when the response omits it.
 */
fun TrackingInfoResponseData.mapToEntity() = TrackingInfoEntity(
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
    noDmp = noDmp ?: true,
    origin = origin,
    target = target,
    emissionDate = emissionDate,
    publicationDate = publicationDate
)

/**
 * Arguments are positional, so their order must match the ContentEntity constructor; swapping two
 * fields of the same type would still compile but fill the wrong properties. Nested contents
 * become a MutableList, or null when absent.
 */
fun ContentResponseData.mapToEntity() = ContentEntity(id, name, type, header?.mapToEntity(), configurations?.mapToEntity(), useCase, section, mode, layout, fallbacks, info?.mapToEntity(), pathId, contents?.map { it.mapToEntity() }?.toMutableList(), contentItemId)

/**
 * Each absent header field is replaced with an empty string, so the entity holds text in every
 * field even when the response sends none.
 */
fun ContentHeaderResponse.mapToEntity() = ContentHeaderEntity(
    label = label ?: "",
    description = description ?: "",
    weblink = weblink ?: "",
    pathId = pathId ?: "",
    subtype = subtype ?: "",
    icon = icon ?: "",
    linkLabel = linkLabel ?: "",
)

/**
 * The response's intervalSeconds is stored as updateInterval, and only updateDate is given an
 * empty-string default.
 */
fun ConfigurationsResponse.mapToEntity() = ConfigurationsEntity(
    colorStart = colorStart,
    colorEnd = colorEnd,
    realtimeEnabled = realtimeEnabled,
    realtimeSource = realtimeSource,
    updateInterval = intervalSeconds,
    updateDate = updateDate ?: ""
)

/**
 * Copies image, title and description as they are.
 */
fun ContentInfoResponseData.mapToEntity() = ContentInfoEntity(
    img = img,
    title = title,
    description = description
)

/**
 * Builds the item entity and derives eventStatus at call time. Because the result is compared with
 * the current clock, mapping the same response later can give a different status.
 */
fun ContentItemResponseData.mapToEntity(): ContentItemEntity {
    // A new formatter is created on each call because SimpleDateFormat keeps internal state and is
    // not thread-safe. It parses in the device's default time zone.
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    // The current instant is taken once, before parsing, and every status comparison uses it.
    val c = Calendar.getInstance().time
    // Without a scheduled day the item is considered upcoming; otherwise the status
    // depends on the live flag, the scheduled start and whether a replay is available.
    val status = if (day.isNullOrBlank()) CalendarItemStatus.READY else {
        // day and time must together match the pattern. A null time turns into the text "null",
        // and any mismatch leaves mDate null, so the item is treated as upcoming.
        val mDate = try { formatter.parse("$day $time") } catch (e: ParseException) { null }
        // A live flag of true wins even if the scheduled start has passed. A null or false flag
        // falls through to the time checks.
        if (live == true) CalendarItemStatus.LIVE else {
            when {
                // Before is strict: when the current minute equals the parsed start, the item is
                // no longer READY. If the start is an hour ahead the status is READY; once it is
                // past, the path id decides between VOD and OVER.
                mDate == null || c.before(mDate) -> CalendarItemStatus.READY
                // The check is isNullOrEmpty, not blank, so a path id made only of spaces still
                // yields VOD; a null or empty one yields OVER.
                !pathId.isNullOrEmpty() -> CalendarItemStatus.VOD
                else -> CalendarItemStatus.OVER
            }
        }
    }

    // Besides status, a few fields are adjusted on the way: linkLabel is stored as upLabel with an
    // empty default, null entries in buttonActions are dropped by mapNotNull, and the background
    // colour keeps only its hex text, defaulting to empty.
    return ContentItemEntity(
        heroType = heroType,
        id = id,
        pathId = pathId,
        rightsManagement = rights_management?.mapToEntity(),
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
        eventStatus = status,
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
        date = date,
        menuPathId = menuPathId,
        transparentIcon = transparentIcon,
        hexColor = hexColor,
        upLabel = linkLabel ?: "",
        buttonActions = buttonActions?.mapNotNull{ buttonAction -> buttonAction?.mapToEntity() },
        uhd = uhd,
        trailer = trailer?.let {
            // Only the name and content URL of the trailer are carried over; a null trailer stays
            // null.
            TrailerEntity(
                name = it.name,
                contentUrl = it.contentUrl
            )
        },
        raiBackgroundColor = raiBackgroundColor?.hex ?: "",
        alphaBackgroundClipPlaceholder = alphaBackgroundClipPlaceholder,
        realtimeLabel = realtimeLabel
    )
}

/**
 * Copies each button action field unchanged, with no defaults.
 */
fun ButtonActionsResponseData.mapToEntity() = ButtonActionsEntity(
    action = action,
    pathId = pathId,
    label = label,
    labelKeepwatching = labelKeepwatching,
    weblink = weblink,
    subType = subType,
    id = id,
    contextPathId = contextPathId,
    menuPathId = menuPathId,
    style = style
)

/**
 * A missing rights block leaves the entity's rights null.
 */
fun RightManagementResponseData.mapToEntity() = RightManagementEntity(
    rights = rights?.mapToEntity()
)

/**
 * The offline, DRM and geoprotection blocks are each mapped separately, so any one of them can be
 * null while the others are filled.
 */
fun RightManagementContentsResponseData.mapToEntity(): RightManagementContentsEntity {
    return RightManagementContentsEntity(
        offline = offline?.mapToEntity(),
        drm = drm?.mapToEntity(),
        geoprotection = geoprotection?.mapToEntity()
    )
}

/**
 * Copies the per-device offline flags unchanged.
 */
fun RightManagementOfflineResponseData.mapToEntity() = RightManagementOfflineEntity(
    web = web,
    smartTv = smartTv,
    smartphone = smartphone,
    tablet = tablet
)

/**
 * Copies the live and on-demand DRM values unchanged.
 */
fun RightManagementDrmResponseData.mapToEntity() = RightManagementDrmEntity(
    diretta = diretta,
    vod = vod
)

/**
 * Copies the regional geoprotection values unchanged.
 */
fun RightManagementGeoProtectionResponseData.mapToEntity() = RightManagementGeoProtectionEntity(
    italy = italy,
    europe = europe
)

/**
 * Copies every image variant unchanged; variants missing in the response stay missing in the
 * entity.
 */
fun ContentImagesResponseData.mapToEntity() = ContentImagesEntity(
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

/**
 * Maps one entry of an item's details list, keeping its type, key and value.
 */
fun ContentItemDetailResponseData.mapToEntity() = DetailItemEntity(
    type = type,
    key = key,
    value = value
)

/**
 * services is mapped without a safe call, so this compiles only because its declared type is
 * non-null. trackInfo is optional and stays null when absent.
 */
fun SpecialWrapperResponseData.mapToEntity() = SpecialWrapperEntity(
    name = name,
    uniquename = uniquename,
    nobanner = nobanner,
    adv = adv,
    noroll = noroll,
    nofloorad = nofloorad,
    services = services.mapToEntity(),
    trackInfo = trackInfo?.mapToEntity()
)

/**
 * megapress is optional; when absent the service entity holds null.
 */
fun SpecialServiceResponseData.mapToEntity() = SpecialServiceEntity(
    megapress = megapress?.mapToEntity()
)

/**
 * Copies the megapress link fields unchanged.
 */
fun SpecialMegapressResponseData.mapToEntity() = SpecialMegapressEntity(
    resultsAndStandings = resultsAndStandings,
    statistics = statistics,
    live = live,
    teams = teams,
    pathFlags = pathFlags
)

/**
 * Turns a team from the API client module into a ContenderEntity; content items use it for teamA
 * and teamB.
 */
fun TeamResponseData.mapToEntity() = ContenderEntity(
    name = name,
    nameShort = nameShort,
    group = group,
    flag = flag,
    weblink = weblink
)
