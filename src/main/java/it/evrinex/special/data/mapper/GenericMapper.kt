/*
 * Converts data-layer entity objects into their domain-model counterparts through extension
 * functions, nearly all named mapToModel. Each function passes the entity's fields to the domain
 * constructor by position and hands nested objects to the overload for their type. A content
 * wrapper's conversion therefore fans out through contents, items, rights, images, details and
 * tracking info, and a special wrapper's through services and megapress data. Nullable nested
 * objects and lists go through safe calls, so a missing part becomes null in the model, not an
 * empty value. No state is shared, so the functions can be called in any order.
 */
package it.evrinex.special.data.mapper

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
import it.evrinex.special.domain.model.Content
import it.evrinex.special.domain.model.ContentHeader
import it.evrinex.special.domain.model.ContentImages
import it.evrinex.special.domain.model.ContentInfo
import it.evrinex.special.domain.model.ContentItem
import it.evrinex.special.domain.model.ContentItemDetail
import it.evrinex.special.domain.model.ContentWrapper
import it.evrinex.special.domain.model.RightManagement
import it.evrinex.special.domain.model.RightManagementContents
import it.evrinex.special.domain.model.RightManagementDrm
import it.evrinex.special.domain.model.RightManagementGeoProtection
import it.evrinex.special.domain.model.RightManagementOffline
import it.evrinex.special.domain.model.SpecialMegapress
import it.evrinex.special.domain.model.SpecialService
import it.evrinex.special.domain.model.SpecialWrapper
import it.evrinex.special.domain.model.TrackingInfo

/**
 * Arguments are positional, so their order must follow the ContentWrapper constructor; swapping
 * two fields of the same type in either class would still compile but move values. A null contents
 * list stays null, and each element keeps its place.
 */
fun ContentWrapperEntity.mapToModel() = ContentWrapper(
    title, id, adv, noroll, nofloorad,
    contents?.map { it.mapToModel() }, services?.mapToModel(), trackInfo?.mapToModel()
)

/**
 * The nested contents list is converted element by element through the overload for its element
 * type, keeping order; a null header or info leaves that model field null.
 */
fun ContentEntity.mapToModel() = Content(
    id, name, type, header?.mapToModel(), useCase, section, mode, layout, fallbacks, info?.mapToModel(),
    pathId, contents?.map { it.mapToModel() }
)

fun ContentHeaderEntity.mapToModel() = ContentHeader(
    label
)

fun ContentInfoEntity.mapToModel() = ContentInfo(
    img, title, description
)

/**
 * Every argument matches a ContentItem constructor parameter by position only, so adding or moving
 * a field means editing both lists together. rights_management, images, details, teamA and teamB
 * are converted when present and otherwise passed on as null.
 */
fun ContentItemEntity.mapToModel() = ContentItem(
    heroType, id, pathId, rights_management?.mapToModel(), availabilities, images?.mapToModel(), type,
    subType, infoUrl, videoUrl, isLive, weblink, subtitle, name, programName, loginRequired,
    durationInMinutes, duration, season, episode, episodeTitle, layout, programUrl,
    programPathId, label, description, vanity, country, details?.map { it.mapToModel() },
    day, dayMonth, dayExtended, time, city, group, competitionStage, finalStage, teamAScore, teamBScore,
    teamA?.mapToModel(), teamB?.mapToModel(), stadium, status, image, title, matchId, null, teamAScore,
    teamBScore, subId2, pathId2, weblink2, subType2,
    launch2Label, specialUrl, specialPathId, channel,
    topTitle, date
)

/**
 * Rights data nests three levels deep: this wrapper, then the contents object, then the offline,
 * DRM and geoprotection objects. A null at any level makes that branch null.
 */
fun RightManagementEntity.mapToModel() = RightManagement(
    rights?.mapToModel()
)

fun RightManagementContentsEntity.mapToModel() = RightManagementContents(
    offline?.mapToModel(), drm?.mapToModel(), geoprotection?.mapToModel()
)

fun RightManagementOfflineEntity.mapToModel() = RightManagementOffline(
    web, smartTv, smartphone, tablet
)

fun RightManagementDrmEntity.mapToModel() = RightManagementDrm(
    diretta, vod
)

fun RightManagementGeoProtectionEntity.mapToModel() = RightManagementGeoProtection(
    italy, europe
)

fun ContentImagesEntity.mapToModel() = ContentImages(
    landscape, portrait, square, landscape43, portrait43, portraitLogo, landscapeLogo, marketingSmall, marketingMedium,
    marketingLarge, marketingTv, flagImage, immaginePartita, immaginePartitaDiretta
)

fun ContentItemDetailEntity.mapToModel() = ContentItemDetail(
    type, key, value
)

fun TrackingInfoEntity.mapToModel() = TrackingInfo(
    id, domain, platform, mediaType, pageType, editor, year, editYear, section, subSection, content,
    title, channel, date, typology, genres, subGenres, programTitle, programTypology, programGenres,
    programSubGenres, edition, season, episodeNumber, episodeTitle, form, listaDateMo, dfp, createDate, pathId,
    distributionModel, pageUrl
)

/**
 * services is converted without a safe call, so the entity type makes it non-null here, while
 * trackInfo may be absent.
 */
fun SpecialWrapperEntity.mapToModel() = SpecialWrapper(
    name, uniquename, nobanner, adv, noroll, nofloorad, services.mapToModel(), trackInfo?.mapToModel()
)

fun SpecialServiceEntity.mapToModel() = SpecialService(
    megapress?.mapToModel()
)

fun SpecialMegapressEntity.mapToModel() = SpecialMegapress(
    resultsAndStandings, statistics, live, teams, pathFlags
)
