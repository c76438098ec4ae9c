package it.evrinex.user_services.data.mapper

import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.showItemByLocation
import it.evrinex.user_services.data.model.*
import it.evrinex.user_services.data.remote.model.response.think_analytics.RelatedProgramRemote
import it.evrinex.user_services.domain.model.*
import it.evrinex.user_services.domain.model.think_analytics.RelatedProgram

// The data layer's user contents as the domain shows them.

fun FavoriteEntity.toDomain() = Favorite(
    createdTimestamp = createdTimestamp,
    dlpath = dlpath,
    images = images,
    name = name,
    pathId = pathId,
    seasonsNumber = seasonsNumber,
    uname = uname,
    weblink = weblink,
    year = year,
    layout = layout,
    infoUrl = infoUrl,
    rightsManagement = rightsManagement,
    totalTime = totalTime,
    type = type
)

/**
 * Field-by-field copy with no defaults, so percVision, seek and the rest reach SeekItemLite
 * exactly as the entity holds them.
 */
fun SeekItemLiteEntity.toDomain() = SeekItemLite(
    createdTimestamp = createdTimestamp,
    dateOrder = dateOrder,
    dlpath = dlpath,
    percVision = percVision,
    programId = programId,
    seek = seek,
    totalTime = totalTime,
    uid = uid,
    uname = uname
)

fun SeekEntity.toDomain() = Seek(
    availabilities = availabilities,
    createdTimestamp = createdTimestamp,
    dateOrder = dateOrder,
    datePublished = datePublished,
    daysAvailabilities = daysAvailabilities,
    dlpath = dlpath,
    episode = episode,
    images = images,
    infoUrl = infoUrl,
    name = name,
    pathId = pathId,
    percVision = percVision,
    programId = programId,
    programInfo = programInfo,
    rightsManagement = rightsManagement,
    season = season,
    seek = seek,
    subtitle = subtitle,
    episodeTitle = episodeTitle,
    totalTime = totalTime,
    uid = uid,
    uname = uname,
    video = video,
    weblink = weblink
)

fun SeeksEntity.toDomain() = Seeks(
    currentPage = currentPage,
    elementInPage = elementInPage,
    seekList = seekList?.map { it.toDomain() }.orEmpty(),
    totalPage = totalPage
)

/**
 * Copies id, name and typology unchanged.
 */
fun ProgramInfoItemEntity.toDomain() = ProgramInfoItem(
    id = id,
    name = name,
    typology = typology
)

/**
 * Every missing text field becomes "", so RelatedProgram never holds a null string; images is the
 * only field passed on as it is. Example: a remote program with only id "p1" set maps to id "p1"
 * and "" in every other text field.
 */
fun RelatedProgramRemote.toDomain() = RelatedProgram(
    id = id ?: "",
    year = year ?: "",
    images = images,
    infoUrl = infoUrl ?: "",
    layout = layout ?: "",
    name = name ?: "",
    genreName = genreName ?: "",
    typologyName = typologyName ?: "",
    seasonNumber = seasonNumber ?: "",
    pathId = pathId ?: "",
    progId = progId ?: "",
    subtitle = subtitle ?: "",
    trackId = trackId ?: "",
    weblink = weblink ?: ""
)

/** A keep-watching item with its images made absolute and whether geo protection hides it here. */
fun KeepWatchingItemEntity.toDomain(baseUrl: String, baseUrlWithSlashes: String, isGeoProtectionActive: Boolean) = KeepWatchingItem(
    availabilities = availabilities,
    createdTimestamp = createdTimestamp,
    dateOrder = dateOrder,
    episode = episode,
    season = season,
    titoloEpisodio = titoloEpisodio,
    datePublished = datePublished,
    daysAvailabilities = daysAvailabilities,
    dlpath = dlpath,
    images = images,
    imgSquare = images?.square?.relativizeUrl(baseUrl, baseUrlWithSlashes).orEmpty(),
    imgLandscape = images?.landscape?.relativizeUrl(baseUrl, baseUrlWithSlashes).orEmpty(),
    imgPortrait = images?.portrait?.relativizeUrl(baseUrl, baseUrlWithSlashes).orEmpty(),
    infoUrl = infoUrl,
    name = name,
    pathId = pathId,
    percVision = percVision,
    programId = programId,
    programInfo = programInfo?.toDomain(),
    seek = seek,
    subtitle = subtitle,
    totalTime = totalTime,
    uid = uid,
    uname = uname,
    video = video,
    weblink = weblink,
    isGeoProtectionActive = isGeoProtectionActive,
    rightsManagement = rightsManagement
)

/** A search's results; each card blocked where it may not be shown ([showItemByLocation]). */
fun ElasticSearchEntity.toDomain(geoActive: Boolean, isInItaly: Boolean) = ElasticSearch(
    agg = agg?.let { agg ->
        Agg(
            program = agg.program?.let { SearchProgramItems(it.cards.map { card -> card.toDomain(geoActive, isInItaly) }, it.total) },
            total = agg.total,
            video = agg.video?.let { SearchVideoItems(it.cards.map { card -> card.toDomain(geoActive, isInItaly) }, it.total) }
        )
    }
)

/**
 * isGeoProtectionActive is the inverse of showItemByLocation: a card allowed at the user's
 * location gets false, a blocked one gets true; every other field is copied.
 */
fun CardEntity.toDomain(geoActive: Boolean, isInItaly: Boolean) = SeachCard(
    id = id, image = image, infoUrl = infoUrl, pathId = pathId, title = title, url = url, duration = duration,
    episode = episode, program = program, summary = summary, rightsManagement = rightsManagement,
    isGeoProtectionActive = !showItemByLocation(rightsManagement, geoActive, isInItaly)
)

/**
 * Keeps the suggestions in their order and copies id, score and text for each; an empty list
 * yields an ElasticSuggestion with no suggestions.
 */
fun ElasticSuggestionEntity.toDomain() = ElasticSuggestion(suggestions.map { Suggestion(it.id, it.score, it.text) })
