package it.evrinex.user_services.data.remote.mapper

import it.evrinex.user_services.data.model.*
import it.evrinex.user_services.data.model.mobile.*
import it.evrinex.user_services.data.remote.model.response.*
import it.evrinex.user_services.data.remote.model.response.mobile.*

// The user services' answers as the data layer keeps them: missing text becomes "", missing
// numbers 0, missing flags false; nested answers are mapped the same way.

fun MyElasticSearchResponse.toEntity(): String = keyword.orEmpty()

/**
 * totalTime defaults to 0L when missing; images, rightsManagement and type are passed on without a
 * default.
 */
fun FavoriteDataResponse.toEntity() = FavoriteEntity(
    createdTimestamp = createdTimestamp ?: "",
    dlpath = dlpath ?: "",
    images = images,
    name = name ?: "",
    pathId = pathId ?: "",
    seasonsNumber = seasonsNumber ?: "",
    uname = uname ?: "",
    weblink = weblink ?: "",
    year = year ?: "",
    layout = layout ?: "",
    infoUrl = infoUrl ?: "",
    rightsManagement = rightsManagement,
    totalTime = totalTime ?: 0L,
    type = type
)

fun ElasticSearchResponse.toEntity() = ElasticSearchEntity(
    agg = agg?.toEntity()
)

/**
 * program and video stay null when absent while total defaults to 0, so a result with no sections
 * reads as zero hits.
 */
fun AggRemote.toEntity() = AggEntity(
    program = program?.toEntity(),
    total = total ?: 0,
    video = video?.toEntity()
)

/**
 * A null cards list becomes empty; total is copied from the response, not counted from cards, so
 * the two can differ.
 */
fun ProgramItemsRemote.toEntity() = ProgramItemsEntity(
    cards = cards?.map { it.toEntity() }.orEmpty(),
    total = total ?: 0
)

/**
 * Same rules as for programs: null cards give an empty list and a missing total gives 0.
 */
fun VideoItemsRemote.toEntity() = VideoItemsEntity(
    cards = cards?.map { it.toEntity() }.orEmpty(),
    total = total ?: 0
)

fun CardRemote.toEntity() = CardEntity(
    id = id ?: "",
    image = image ?: "",
    infoUrl = infoUrl ?: "",
    pathId = pathId ?: "",
    title = title ?: "",
    url = url ?: "",
    duration = duration ?: "",
    episode = episode ?: "",
    program = program ?: "",
    summary = summary ?: "",
    rightsManagement = rightsManagement
)

fun ElasticSuggestionResponse.toEntity() = ElasticSuggestionEntity(
    suggestions = suggestions?.map { it.toEntity() }.orEmpty()
)

fun SuggestionResponse.toEntity() = SuggestionEntity(
    id = id ?: "",
    score = score ?: 0f,
    text = text ?: ""
)

/**
 * keepwatching defaults to false and stagioni to 0; a missing nextEpisode stays null rather than
 * becoming an empty episode.
 */
fun PlayItemResponse.toEntity() = PlayItemEntity(
    keepwatching = keepwatching ?: false,
    nextEpisode = nextEpisode?.toEntity(),
    stagioni = stagioni ?: 0
)

/**
 * The three pathId fields each default to "", which getPathId in PlayItem.kt skips because it
 * takes the first non-blank one. Example: pathId_0 null and pathId_1 "/a" map to "" and "/a", and
 * getPathId returns "/a". seek defaults to 0.0 and totalTime to 0L.
 */
fun PlayEpisodeRemote.toEntity() = PlayEpisodeEntity(
    availabilities = availabilities,
    createdTimestamp = createdTimestamp ?: "",
    dateOrder = dateOrder ?: "",
    datePublished = datePublished ?: "",
    daysAvailabilities = daysAvailabilities ?: 0,
    duration = duration ?: "",
    dlpath = dlpath ?: "",
    episode = episode ?: "",
    images = images,
    infoUrl = infoUrl ?: "",
    keepwatching = keepwatching ?: false,
    name = name ?: "",
    pathId_0 = pathId_0 ?: "",
    pathId_1 = pathId_1 ?: "",
    pathId_2 = pathId_2 ?: "",
    percVision = percVision ?: 0,
    programId = programId ?: "",
    programInfo = programInfo?.mapToEntity(),
    rightsManagement = rightsManagement,
    season = season ?: "",
    seek = seek ?: 0.0,
    subtitle = subtitle ?: "",
    episodeTitle = episodeTitle ?: "",
    totalTime = totalTime ?: 0L,
    uid = uid ?: 0,
    uname = uname ?: "",
    video = video,
    weblink = weblink ?: "",
    layout = layout ?: "",
    type = type ?: "",
    isPartOf = isPartOf?.toEntity(),
    programName = programName ?: "",
    loginRequired = loginRequired ?: false
)

fun IsPartOfPlayRemote.toEntity() = IsPartOfPlayEntity(
    id = id ?: "",
    name = name ?: "",
    typology = typology.orEmpty()
)

fun TvPairingResponse.toEntity() = TvPairingEntity(
    response = response ?: "",
    message = message ?: ""
)

/**
 * appID and pin default to 0 and every text field, rtkn included, to "".
 */
fun PairingCommonResponse.toEntity() = PairingCommonEntity(
    appID = appID ?: 0,
    message = message ?: "",
    pin = pin ?: 0,
    response = response ?: "",
    rtkn = rtkn ?: ""
)

/**
 * Timestamps default to 0L, uid to 0 and a null deviceUsers list to an empty one; each device user
 * goes through DeviceUserRemote.toEntity.
 */
fun TvPairedResponse.toEntity() = TvPairedEntity(
    dataCreazione = dataCreazione ?: 0L,
    dataModifica = dataModifica ?: 0L,
    deviceID = deviceID ?: "",
    deviceUsers = deviceUsers?.map { it.toEntity() }.orEmpty(),
    marca = marca ?: "",
    modello = modello ?: "",
    uid = uid ?: 0
)

/**
 * A missing id stays null rather than becoming an IdEntity of zeros; state defaults to 0.
 */
fun DeviceUserRemote.toEntity() = DeviceUserEntity(
    dataCreazione = dataCreazione ?: 0L,
    dataModifica = dataModifica ?: 0L,
    id = id?.toEntity(),
    state = state ?: 0,
    ua = ua ?: ""
)

fun IdRemote.toEntity() = IdEntity(
    deviceId = deviceId ?: 0,
    userId = userId ?: 0
)

/**
 * Named mapToEntity rather than toEntity; PlayEpisodeRemote.toEntity calls it for programInfo.
 */
fun ProgramInfoItemRemote.mapToEntity() = ProgramInfoItemEntity(
    id = id ?: "",
    name = name ?: "",
    typology = typology ?: ""
)
