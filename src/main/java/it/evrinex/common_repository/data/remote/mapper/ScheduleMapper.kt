/*
 * Turns the schedule service's answers into entities: the light schedule with its channels and
 * events, an episode's expiry, and a schedule event's page. The first three replace each missing
 * text with "" and each missing list with an empty one. The event page instead keeps its fields
 * nullable, exactly as they came.
 */
package it.evrinex.common_repository.data.remote.mapper

import it.evrinex.common_repository.data.model.EpgEntity
import it.evrinex.common_repository.data.model.EpisodeExpireEntity
import it.evrinex.common_repository.data.model.EventEntity
import it.evrinex.common_repository.data.model.LightScheduleEntity
import it.evrinex.common_repository.data.model.PalimpsestEventEntity
import it.evrinex.common_repository.data.model.PalimpsestEventProgramEntity
import it.evrinex.common_repository.data.remote.model.EpgResponse
import it.evrinex.common_repository.data.remote.model.EpisodeExpireResponse
import it.evrinex.common_repository.data.remote.model.EventResponse
import it.evrinex.common_repository.data.remote.model.LightScheduleResponse
import it.evrinex.common_repository.data.remote.model.PalimpsestEventResponse

/**
 * title passes through nullable; the date and the channel list are defaulted.
 */
fun LightScheduleResponse.mapToEntity() = LightScheduleEntity(date.orEmpty(), epg.orEmpty().map { it.mapToEntity() }, title)

fun EpgResponse.mapToEntity() = EpgEntity(channel.orEmpty(), events.orEmpty().map { it.mapToEntity() })

/**
 * The arguments are positional: duration, end date, hour, image, program name, start date, info
 * URL. Swapping two of these strings would still compile.
 */
fun EventResponse.mapToEntity() = EventEntity(
    duration.orEmpty(), endDate.orEmpty(), hour.orEmpty(), image.orEmpty(), programName.orEmpty(),
    startDate.orEmpty(), infoUrl.orEmpty()
)

/**
 * Both texts default to "", so an episode without expiry data gets two empty strings.
 */
fun EpisodeExpireResponse.mapToEntity() = EpisodeExpireEntity(labelScadenza.orEmpty(), levelScadenza.orEmpty())

/**
 * Nulls are kept. program becomes null when absent, and otherwise a new entity with its name,
 * pathId and az.
 */
fun PalimpsestEventResponse.mapToModel() = PalimpsestEventEntity(
    channel, datePublished, description, duration, durationInMinutes, episode, episodeTitle, hasVideo,
    timePublished, id, image, name, pathId, program?.let { PalimpsestEventProgramEntity(it.name, it.pathId, it.az) }, season
)
