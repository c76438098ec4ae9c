/*
 * Converts CaldaLin playback tracking info into RaiTrack payloads and sends them through
 * RaiTrackManager for four player events: first play, completion, decile and live change. Each
 * sender asks evaluateDecile for a decile from duration and progress. It builds the payload with a
 * fixed event name and passes it to the matching manager method. The user block is built only when
 * a User is given, and its birth year comes from extractBirthYearFromBirthdateString in
 * StringExtensions. That function turns "1990-05-12" into 1990 and an unparseable birthdate into
 * 0. Only the decile sender reads manager state, through lastDecileSent(), to decide whether to
 * send at all.
 */
package it.evrinex.services.utils.extensions

import it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo
import it.evrinex.login.domain.model.response.User
import it.evrinex.raitrack.domain.model.RaiTrackPlayerEventInfo
import it.evrinex.raitrack.domain.model.RaiTrackTrackInfo
import it.evrinex.raitrack.domain.model.RaiTrackUserInfo
import it.evrinex.raitrack.managers.RaiTrackManager

const val RAITRACK_MOBILE_PLATFORM = "app"

/**
 * Builds the RaiTrack payload from the CaldaLin info. Null text fields become empty strings, null
 * lists become empty lists and null list entries are dropped. The payload's platform is always
 * "android"; the platform argument goes into system.
 */
fun CaldaLinTrackInfo.toRaiTrackTrackInfo(
    userEntity: User?,
    playerCurrentTime: Long,
    playerQuality: Int,
    playerDecile: Int,
    platform: String,
    nameEvent: String,
    systemVersion: String
) =
    RaiTrackTrackInfo(
        id = this.id.orEmpty(),
        title = this.title.orEmpty(),
        programTitle = this.programTitle.orEmpty(),
        episodeTitle = this.episodeTitle.orEmpty(),
        typology = this.typology.orEmpty(),
        genres = this.genres?.filterNotNull() ?: emptyList(),
        subGenres = this.subGenres?.filterNotNull() ?: emptyList(),
        programGenres = this.programGenres?.filterNotNull() ?: emptyList(),
        programSubGenres = this.programSubGenres?.filterNotNull() ?: emptyList(),
        domain = this.domain.orEmpty(),
        platform = "android",
        channel = this.channel.orEmpty(),
        channelAuditel = this.channelAuditel.orEmpty(),
        section = this.section.orEmpty(),
        system = platform,
        user = if (userEntity != null) RaiTrackUserInfo(
            userEntity.gender,
            userEntity.ua,
            userEntity.bday.extractBirthYearFromBirthdateString()
        ) else null,
        season = this.season.orEmpty(),
        edition = this.edition.orEmpty(),
        distributionModel = this.distributionModel.orEmpty(),
        episodeNumber = this.episodeNumber.orEmpty(),
        year = this.year.orEmpty(),
        programTypology = this.programTypology.orEmpty(),
        mediaType = this.mediaType.orEmpty(),
        pageType = this.pageType.orEmpty(),
        content = this.content.orEmpty(),
        playerEvent = RaiTrackPlayerEventInfo(
            currentTime = playerCurrentTime,
            gradeQualityContent = playerQuality,
            playerEvent = nameEvent,
            timePercent = playerDecile
        ),
        editor = this.editor.orEmpty(),
        form = this.form.orEmpty(),
        date = this.date.orEmpty(),
        appVersion = this.appVersion.orEmpty(),
        systemVersion = systemVersion
    )

/**
 * Sends the "first play" event through trackStart. Progress becomes the payload's currentTime and
 * quality becomes gradeQualityContent.
 */
fun RaiTrackManager.sendRaiTrackStart(
    caldaLinTrackInfo: CaldaLinTrackInfo?,
    userEntity: User?,
    progress: Long,
    duration: Long,
    quality: Int,
    platform: String,
    systemVersion: String
) {
    // Nothing is sent when caldaLinTrackInfo is null. The same applies to the other senders below.
    caldaLinTrackInfo?.toRaiTrackTrackInfo(
        userEntity,
        progress,
        quality,
        evaluateDecile(duration, progress),
        platform,
        "first play",
        systemVersion
    )?.let { trackStart(it) }
}

fun RaiTrackManager.sendRaiTrackEnd(
    caldaLinTrackInfo: CaldaLinTrackInfo?,
    userEntity: User?,
    progress: Long,
    duration: Long,
    quality: Int,
    platform: String,
    systemVersion: String
) {
    // The arguments are positional and must follow toRaiTrackTrackInfo's order: current time,
    // quality, decile, platform, event name, system version. Swapping the decile and quality
    // arguments would still compile, because both are Int.
    caldaLinTrackInfo?.toRaiTrackTrackInfo(
        userEntity,
        progress,
        quality,
        evaluateDecile(duration, progress),
        platform,
        "completed",
        systemVersion
    )?.let { trackEnd(it) }
}

/**
 * Sends the "decile" event through trackDecile, but only when the decile differs from the one the
 * manager reports as last sent.
 */
fun RaiTrackManager.sendRaiTrackDecile(
    caldaLinTrackInfo: CaldaLinTrackInfo?,
    userEntity: User?,
    progress: Long,
    duration: Long,
    quality: Int,
    platform: String,
    systemVersion: String
) {
    // The decile is computed once, so the value compared below is the same value placed in the
    // payload.
    val decile = evaluateDecile(duration, progress)
    // The comparison runs before the null check on caldaLinTrackInfo. Repeated calls that produce
    // the same decile send nothing.
    if (lastDecileSent() != decile) {
        caldaLinTrackInfo?.toRaiTrackTrackInfo(
            userEntity,
            progress,
            quality,
            decile,
            platform,
            "decile",
            systemVersion
        )?.let { trackDecile(it) }
    }
}

/**
 * Sends the "onAir updated" event through trackLiveChanged. Duration and progress still feed the
 * decile, as in the other senders.
 */
fun RaiTrackManager.sendRaiTrackChangeLive(
    caldaLinTrackInfo: CaldaLinTrackInfo?,
    userEntity: User?,
    progress: Long,
    duration: Long,
    quality: Int,
    platform: String,
    systemVersion: String
) {
    caldaLinTrackInfo?.toRaiTrackTrackInfo(
        userEntity,
        progress,
        quality,
        evaluateDecile(duration, progress),
        platform,
        "onAir updated",
        systemVersion
    )?.let { trackLiveChanged(it) }
}
