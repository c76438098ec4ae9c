/*
 * Converts an API TrackInfoResponse into the analytics TrackInfo model by copying each field by
 * name. The nested DfpTrackInfo and its EscapedValue lists are converted by two private helpers,
 * so only the top-level mapper can be called from outside this file.
 */
package it.evrinex.utils

import it.evrinex.analytics.Dfp
import it.evrinex.analytics.TrackInfo
import it.evrinex.apiclient.model.response.DfpTrackInfo
import it.evrinex.apiclient.model.response.EscapedValue
import it.evrinex.apiclient.model.response.TrackInfoResponse

/**
 * Every field passes through unchanged except dfp, which is mapped only when present, so a null
 * dfp stays null.
 */
fun TrackInfoResponse.mapToTrackInfo(): TrackInfo = TrackInfo(
    id = id,
    domain = domain,
    platform = platform,
    mediaType = mediaType,
    pageType = pageType,
    editor = editor,
    year = year,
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
    edition = edition,
    season = season,
    episodeNumber = episodeNumber,
    episodeTitle = episodeTitle,
    programGenres = programGenres,
    programSubGenres = programSubGenres,
    form = form,
    pathId = pathId,
    createDate = createDate,
    distributionModel = distributionModel,
    pageUrl = pageUrl,
    dfp = dfp?.let { dfpTrackInfo -> dfpTrackInfo.mapToAnalyticsDfp() },
    noDmp = noDmp,
    origin = origin,
    target = target,
    emissionDate = emissionDate,
    publicationDate = publicationDate
)


/**
 * A null genre or typology list stays null, and an empty list maps to an empty list. Each element
 * is converted in order.
 */
private fun DfpTrackInfo.mapToAnalyticsDfp(): Dfp = Dfp(
    escapedName = escapedName,
    label = label,
    escapedGenres = escapedGenres?.map { escapedValue -> escapedValue.mapToAnalytics() },
    escapedTypology = escapedTypology?.map { escapedValue -> escapedValue.mapToAnalytics() },
)

/**
 * The analytics EscapedValue is written with its full package name because the API class of the
 * same simple name is imported here.
 */
private fun EscapedValue.mapToAnalytics(): it.evrinex.analytics.EscapedValue = it.evrinex.analytics.EscapedValue(
    id = id,
    name = name
)
