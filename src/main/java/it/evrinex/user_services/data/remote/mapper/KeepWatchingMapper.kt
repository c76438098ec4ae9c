/*
 * Turns a keep-watching response, whose fields may be null, into a KeepWatchingItemEntity. Missing
 * strings become empty text and missing numbers get fixed fallback values.
 */
package it.evrinex.user_services.data.remote.mapper

import it.evrinex.user_services.data.model.KeepWatchingItemEntity
import it.evrinex.user_services.data.remote.model.response.KeepWatchingItemResponse

/**
 * Missing daysAvailabilities and totalTime become -1, missing percVision and uid become 0, and a
 * missing seek becomes 0.0. programInfo is mapped by its own mapToEntity only when present.
 * availabilities, images, video and rightsManagement are copied unchanged.
 */
fun KeepWatchingItemResponse.mapToEntity() = KeepWatchingItemEntity(
    availabilities = this.availabilities,
    createdTimestamp = this.createdTimestamp.orEmpty(),
    dateOrder = this.dateOrder.orEmpty(),
    episode = this.episode.orEmpty(),
    season = this.season.orEmpty(),
    titoloEpisodio = this.titoloEpisodio.orEmpty(),
    datePublished = this.datePublished.orEmpty(),
    daysAvailabilities = this.daysAvailabilities ?: -1,
    dlpath = this.dlpath.orEmpty(),
    images = this.images,
    infoUrl = this.infoUrl.orEmpty(),
    name = this.name.orEmpty(),
    pathId = this.pathId.orEmpty(),
    percVision = this.percVision ?: 0,
    programId = this.programId.orEmpty(),
    programInfo = this.programInfo?.mapToEntity(),
    seek = this.seek ?: 0.0,
    subtitle = this.subtitle.orEmpty(),
    totalTime = this.totalTime ?: -1L,
    uid = this.uid ?: 0,
    uname = this.uname.orEmpty(),
    video = this.video,
    weblink = this.weblink.orEmpty(),
    rightsManagement = this.rightsManagement
)
