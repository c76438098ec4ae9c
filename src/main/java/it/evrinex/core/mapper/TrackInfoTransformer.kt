/*
 * An extension on a nullable TrackInfo that copies the listed properties by name into a new
 * CaldaLinTrackInfo and adds the given app version. A null receiver yields null.
 */
package it.evrinex.core.mapper

import it.evrinex.analytics.TrackInfo
import it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo

/** The content's track info as the player's trackers send it, with the app's version. */
fun TrackInfo?.transform(appVersion: String): CaldaLinTrackInfo? = this?.let {
    // Named arguments match each property by name, so parameter order in CaldaLinTrackInfo does
    // not matter. A parameter added to it without a default value must be supplied here.
    CaldaLinTrackInfo(
        id = id, domain = domain, platform = platform, mediaType = mediaType, pageType = pageType,
        editor = editor, year = year, section = section, subSection = subSection, content = content,
        title = title, channel = channel, channelAuditel = channelAuditel, date = date, typology = typology,
        genres = genres, subGenres = subGenres, programTitle = programTitle, programTypology = programTypology,
        edition = edition, season = season, episodeNumber = episodeNumber, episodeTitle = episodeTitle,
        programGenres = programGenres, programSubGenres = programSubGenres, form = form, pathId = pathId,
        createDate = createDate, distributionModel = distributionModel, pageUrl = pageUrl, dfp = dfp,
        noDmp = noDmp, origin = origin, target = target, emissionDate = emissionDate,
        publicationDate = publicationDate, appVersion = appVersion
    )
}
