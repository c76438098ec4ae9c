package it.evrinex.common_repository.domain.model

import it.evrinex.analytics.TrackInfo

/** A page's tracking as the analytics facades take it (field for field). */
fun TrackingInfo.toTrackInfo(): TrackInfo = TrackInfo(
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
    dfp = dfp,
    noDmp = noDmp,
    origin = origin,
    target = target,
    emissionDate = emissionDate,
    publicationDate = publicationDate
)
