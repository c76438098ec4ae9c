/*
 * Turns a stored schedule into the domain one, making each event's image and info page absolute
 * against the two bases.
 */
package it.evrinex.common_repository.data.mapper

import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.data.model.EpgEntity
import it.evrinex.common_repository.domain.model.Epg
import it.evrinex.common_repository.domain.model.Event

/** A channel's schedule with its images and pages made absolute. */
fun EpgEntity.mapToDomain(baseUrl: String, baseUrlWithSlashes: String) = Epg(
    channel,
    events.map {
        Event(
            it.duration, it.endDate, it.hour, it.image.takeIf { image -> image.isNotEmpty() }?.relativizeUrl(baseUrl, baseUrlWithSlashes).orEmpty(),
            it.programName, it.startDate, it.infoUrl.takeIf { url -> url.isNotEmpty() }?.relativizeUrl(baseUrl, baseUrlWithSlashes).orEmpty()
        )
    }
)
