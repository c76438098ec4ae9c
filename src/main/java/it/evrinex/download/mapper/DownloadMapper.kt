package it.evrinex.download.mapper

import it.evrinex.analytics.comscore.ComscoreManager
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
    val userSeekInSec: MutableMap<String, Long> = HashMap()
    val userSeekPercent: MutableMap<String, Int> = HashMap()

    // String?.equals is null-safe here, so a missing programInfo or layout gives MULTI and takes
    // its title from episodeTitle.
    if (programInfo?.layout.equals("single")) {
        title = name ?: ""
        type = RaiDownloadType.SINGLE
    } else {
        title = episodeTitle ?: ""
        type = RaiDownloadType.MULTI
    }

    return RaiDownloadItem(
        userId = userUid,
        userSeekInSec = userSeekInSec,
        userSeekInPercent = userSeekPercent,
        id = safeContentItemId,
        program_id = programInfo?.id ?: "",
        auditelID = ComscoreManager.getAuditelChannelId(trackInfo?.channel),
        sourceUrl = video?.contentUrl ?: "",
        downloadableUrl = downloadableUrl,
        drmLicenseUrl = drmLicenseUrl,
        title = title,
        subtitle = subtitle ?: "",
        expirationDate = availabilities?.expirationDate,
        image = resolveImagePath(images.getImgLandscape()),
        localImage = "",
        logoImage = resolveImagePath(programInfo?.images?.getImgLandscapeLogo() ?: ""),
        localLogoImage = "",
        episodeTitle = setName,
        episode = episode ?: "",
        season = season ?: "",
        genres = genres.getFirstGenre(),
        subGenres = subGenres.getFirstSubGenre(),
        isAvailableInCountry = !showItemByLocation(rightsManagement, geoActive, userInItaly),
        type = programInfo?.typologies?.firstOrNull()?.name ?: "",
        programName = programInfo?.name ?: "",
        programDescription = description ?: "",
        downloadStartDate = -1L,
        durationInSec = video?.duration.durationInMin().toString(),
        type2 = type,
        isDrm = drmLicenseUrl.isNotBlank(),
        subtitleList = subtitleList?.map { it.toRaiDownloadSubtitle(baseUrl, baseUrlDoubleSlash) } ?: emptyList(),
        expiredTime = Date().time,
        apiPath = pathId ?: "",
        pathId = null,
        lastUpdateTime = null
    ).apply {
        // Runs after construction because checkAvailability reads the built item; it overwrites
        // daysToExpire and downloadStatus.
        val expire: DownloadExpire = checkAvailability(this, expirationDate)
        daysToExpire = expire.daysToExpire
        downloadStatus = expire.downloadStatus
    }
}

/**
 * A null Subtitle still yields an entry, with empty language and url. The local path always starts
 * empty.
 */
private fun Subtitle?.toRaiDownloadSubtitle(baseUrl: String, baseUrlDoubleSlash: String): RaiDownloadSubtitle {
    return RaiDownloadSubtitle(
        language = this?.language ?: "", url = this?.url?.relativizeUrl(
            baseUrl = baseUrl,
            doubleSlash = baseUrlDoubleSlash
        ) ?: "", path = ""
    )
}

private fun resolveImagePath(imgPath: String): String {
    return if (imgPath.isNotBlank()) {
        // Any path starting with "http", https included, is kept as is.
        val imgPathLocal = if(!imgPath.startsWith("http")){
            "https://www.dradelix.it$imgPath"
        } else {
            imgPath
        }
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
    // type2 comes from RaiDownloadType.valueOf on the legacy enum's name, which throws
    // IllegalArgumentException if no constant has that exact name.
    return RaiDownloadItem(
        userId = user,
        userSeekInSec = hashMapOf(user to userSeekInSec),
        userSeekInPercent = hashMapOf(user to userSeekPercent),
        id = id,
        program_id = programId,
        auditelID = "",
        sourceUrl = "",
        downloadableUrl = "",
        drmLicenseUrl = drmLicenseUrl,
        title = title,
        subtitle = "",
        expirationDate = expireDate,
        image = image,
        localImage = localImage,
        logoImage = downloadProgram.image,
        localLogoImage = downloadProgram.localImage,
        episodeTitle = downloadProgram.title,
        episode = episode,
        season = season,
        genres = "",
        subGenres = "",
        isAvailableInCountry = false,
        type = "",
        programName = programName,
        programDescription = description,
        downloadStartDate = 0L,
        durationInSec = durationInMin,
        type2 = RaiDownloadType.valueOf(downloadProgram.type.name),
        isDrm = isDrm,
        subtitleList = emptyList(),
        downloadStatus = RaiDownloadState.COMPLETED,
        expiredTime = 0L,
        requestedTimeStamp = 0L,
        sizeInMb = sizeMb,
        progress = 0f,
        isTracked = false,
        apiPath = path,
        pathId = "expired",
        lastUpdateTime = 0L,
        downloadVersion = DownloadVersion.LEGACY
    )
}
