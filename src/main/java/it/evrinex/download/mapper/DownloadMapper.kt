package it.evrinex.download.mapper

import it.evrinex.analytics.comscore.ComscoreManager
import it.evrinex.apiclient.durationInMillis
import it.evrinex.apiclient.durationInMin
import it.evrinex.apiclient.model.response.Subtitle
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.apiclient.model.response.getFirstGenre
import it.evrinex.apiclient.model.response.getFirstSubGenre
import it.evrinex.apiclient.model.response.getImgLandscape
import it.evrinex.apiclient.model.response.getImgLandscapeLogo
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.showItemByLocation
import it.evrinex.downloadold.model.DownloadExpire
import it.evrinex.downloadold.model.DownloadVersion
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.downloadold.model.RaiDownloadSubtitle
import it.evrinex.downloadold.model.RaiDownloadType
import it.evrinex.downloadold.utils.checkAvailability
import it.evrinex.ui.mylist.download.uimodel.DownloadItemEntity
import it.evrinex.ui.mylist.download.uimodel.DownloadProgramEntity

import java.util.Date

/**
 * Builds an item with downloadDate at -1 and empty local image paths. isDrm is true only for a
 * non-blank license URL, and geo protection is the negation of showItemByLocation.
 * durationPlayerInSec truncates the millisecond duration, so 125900 ms gives 125.
 */
fun VideoItemResponse.toRaiDownloadItem(
    userUid: String,
    downloadableUrl: String,
    drmLicenseUrl: String,
    setName: String,
    geoActive: Boolean,
    userInItaly: Boolean,
    safeContentItemId: String,
    subtitleList: List<Subtitle>?,
    baseUrl: String,
    baseUrlDoubleSlash: String
): RaiDownloadItem {
    val title: String
    val type: RaiDownloadType
    // Seek maps start empty, so no user has a stored position on a new item.
    val userSeekInSec = HashMap<String, Long>()
    val userSeekPercent = HashMap<String, Int>()

    // A null programInfo or layout makes equals return false, so anything other than exactly
    // "single" maps to MULTI with the episode title.
    if (programInfo?.layout.equals("single")) {
        title = name ?: ""
        type = RaiDownloadType.SINGLE
    } else {
        title = episodeTitle ?: ""
        type = RaiDownloadType.MULTI
    }

    return RaiDownloadItem(
        user = userUid,
        userSeekInSec = userSeekInSec,
        userSeekPercent = userSeekPercent,
        contentItemId = safeContentItemId,
        programId = programInfo?.id ?: "",
        auditelChannelId = ComscoreManager.getAuditelChannelId(trackInfo?.channel),
        videoUrl = video?.contentUrl ?: "",
        downloadableUrl = downloadableUrl,
        drmLicenseUrl = drmLicenseUrl,
        title = title,
        subtitle = subtitle ?: "",
        expirationDate = availabilities?.expirationDate,
        image = resolveImagePath(images.getImgLandscape()),
        localImage = "",
        programImage = resolveImagePath(programInfo?.images?.getImgLandscapeLogo() ?: ""),
        localProgramImage = "",
        setName = setName,
        episode = episode ?: "",
        season = season ?: "",
        genre = genres.getFirstGenre(),
        subGenre = subGenres.getFirstSubGenre(),
        isGeoProtectionActive = !showItemByLocation(rightsManagement, geoActive, userInItaly),
        typology = programInfo?.typologies?.firstOrNull()?.name ?: "",
        programName = programInfo?.name ?: "",
        description = description ?: "",
        downloadDate = -1L,
        durationPlayerInSec = durationInMillis(video?.duration) / 1000,
        durationMin = video?.duration.durationInMin().toString(),
        type = type,
        isDrm = drmLicenseUrl.isNotBlank(),
        downloadSubtitleList = subtitleList?.map { it.toRaiDownloadSubtitle(baseUrl, baseUrlDoubleSlash) } ?: emptyList(),
        pathId = pathId ?: "",
        downloadStatus = null,
        daysToExpire = null
    ).apply {
        // Runs after construction to replace the null daysToExpire and downloadStatus passed above
        // with values computed from expirationDate.
        val expire: DownloadExpire = checkAvailability(expirationDate)
        daysToExpire = expire.daysToExpire
        downloadStatus = expire.downloadStatus
    }
}

/**
 * A null subtitle still yields an entry, with empty language and url; localUrl always starts
 * empty.
 */
private fun Subtitle?.toRaiDownloadSubtitle(baseUrl: String, baseUrlDoubleSlash: String): RaiDownloadSubtitle {
    return RaiDownloadSubtitle(
        language = this?.language ?: "", url = this?.url?.relativizeUrl(
            baseUrl = baseUrl,
            baseUrlDoubleSlash = baseUrlDoubleSlash
        ) ?: "", localUrl = ""
    )
}

private fun resolveImagePath(imgPath: String): String {
    return if (imgPath.isNotBlank()) {
        // Paths not starting with http, a test that also matches https, get the fixed host
        // prefixed. For example, "/img/a[RESOLUTION].jpg" becomes the host plus "/img/a-x-.jpg"
        // after the replacement below.
        val imgPathLocal = if(!imgPath.startsWith("http")){
            "https://www.dradelix.it$imgPath"
        } else {
            imgPath
        }
        // Fills the resolution placeholder with "-x-" in both relative and absolute URLs.
        imgPathLocal.replace("[RESOLUTION]", "-x-")
    } else {
        ""
    }
}

/**
 * Create a completed RaiDownloadItem, marked as expired, from a legacy DownloadItemEntity
 * and its DownloadProgramEntity.
 */
fun DownloadItemEntity.mapToExpiredDownload(user: String, downloadProgram: DownloadProgramEntity): RaiDownloadItem {
    // Duration in seconds comes from the minutes string, so "45" gives 2700 and a non-numeric
    // value gives 0. The type is looked up by enum name, so valueOf throws
    // IllegalArgumentException if the legacy type name has no RaiDownloadType match. pathId
    // "expired" and the LEGACY version mark the item, and downloadDate is 0 rather than the -1
    // used for new items.
    return RaiDownloadItem(
        user = user,
        userSeekInSec = hashMapOf(user to userSeekInSec),
        userSeekPercent = hashMapOf(user to userSeekPercent),
        contentItemId = id,
        programId = programId,
        auditelChannelId = "",
        videoUrl = "",
        downloadableUrl = "",
        drmLicenseUrl = drmLicenseUrl,
        title = title,
        subtitle = "",
        expirationDate = expireDate,
        image = image,
        localImage = localImage,
        programImage = downloadProgram.image,
        localProgramImage = downloadProgram.localImage,
        setName = downloadProgram.title,
        episode = episode,
        season = season,
        genre = "",
        subGenre = "",
        isGeoProtectionActive = false,
        typology = "",
        programName = programName,
        description = description,
        downloadDate = 0L,
        durationPlayerInSec = (durationInMin.toLongOrNull() ?: 0L) * 60,
        durationMin = durationInMin,
        type = RaiDownloadType.valueOf(downloadProgram.type.name),
        isDrm = isDrm,
        downloadSubtitleList = emptyList(),
        state = RaiDownloadState.COMPLETED,
        downloadSizeMb = sizeMb.toLong(),
        downloadProgress = 0f,
        pathId = "expired",
        downloadStatus = null,
        daysToExpire = null,
        downloadVersion = DownloadVersion.LEGACY
    )
}

/** The download list's entity of this item, as the offline player takes it (vodOffline): where its user stopped. */
fun RaiDownloadItem.toDownloadItemEntity(): DownloadItemEntity = DownloadItemEntity(
    videoUrl, downloadableUrl, drmLicenseUrl, contentItemId, pathId, image, localImage, title,
    (userSeekInSec[user] ?: 0L).coerceAtLeast(0L), userSeekPercent[user] ?: -1, durationMin, setName, season, episode,
    programName, programId, description, downloadSizeMb.toInt(), state == RaiDownloadState.COMPLETED, isDrm,
    expirationDate.orEmpty(), "", false, state == RaiDownloadState.STOPPED, null
)
