/*
 * Maps the paged seeks response and its items into entities, filling absent fields with defaults.
 * The page mapper calls the SeekRemote mapper on every element of seekList.
 */
package it.evrinex.user_services.data.remote.mapper

import it.evrinex.user_services.data.model.SeekEntity
import it.evrinex.user_services.data.model.SeekItemLiteEntity
import it.evrinex.user_services.data.model.SeeksEntity
import it.evrinex.user_services.data.remote.model.response.SeekItemLiteResponse
import it.evrinex.user_services.data.remote.model.response.SeekRemote
import it.evrinex.user_services.data.remote.model.response.SeeksDataResponse

/**
 * Absent page counters become 0 and an absent seekList becomes an empty list, so the entity never
 * holds null for these.
 */
fun SeeksDataResponse.mapToEntity() =
    SeeksEntity(
        currentPage = this.currentPage ?: 0,
        elementInPage = this.elementInPage ?: 0,
        seekList = this.seekList?.map { it.mapToEntity() } ?: emptyList(),
        totalPage = this.totalPage ?: 0,
    )

/**
 * Unlike the keep-watching mapper, a missing percVision becomes -1 while daysAvailabilities and
 * totalTime fall back to 0. programInfo, images, video, availabilities and rightsManagement are
 * copied without conversion.
 */
fun SeekRemote.mapToEntity() =
    SeekEntity(
        availabilities = this.availabilities,
        createdTimestamp = this.createdTimestamp.orEmpty(),
        dateOrder = this.dateOrder.orEmpty(),
        datePublished = this.datePublished.orEmpty(),
        daysAvailabilities = this.daysAvailabilities ?: 0,
        dlpath = this.dlpath.orEmpty(),
        episode = this.episode.orEmpty(),
        images = this.images,
        infoUrl = this.infoUrl.orEmpty(),
        name = this.name.orEmpty(),
        pathId = this.pathId.orEmpty(),
        percVision = this.percVision ?: -1,
        programId = this.programId.orEmpty(),
        programInfo = this.programInfo,
        rightsManagement = this.rightsManagement,
        season = this.season.orEmpty(),
        seek = this.seek ?: 0.0,
        subtitle = this.subtitle.orEmpty(),
        episodeTitle = this.episodeTitle.orEmpty(),
        totalTime = this.totalTime ?: 0L,
        uid = this.uid ?: 0,
        uname = this.uname.orEmpty(),
        video = this.video,
        weblink = this.weblink.orEmpty()
    )

/**
 * Builds the lite entity from only nine fields: missing percVision and uid become 0, seek 0.0 and
 * totalTime 0L.
 */
fun SeekItemLiteResponse.mapToEntity() =
    SeekItemLiteEntity(
        createdTimestamp = this.createdTimestamp.orEmpty(),
        dateOrder = this.dateOrder.orEmpty(),
        dlpath = this.dlpath.orEmpty(),
        percVision = this.percVision ?: 0,
        programId = this.programId.orEmpty(),
        seek = this.seek ?: 0.0,
        totalTime =this.totalTime ?: 0L,
        uid = this.uid ?: 0,
        uname = this.uname.orEmpty()
    )
