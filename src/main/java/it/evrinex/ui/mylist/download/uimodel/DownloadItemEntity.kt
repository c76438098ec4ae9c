package it.evrinex.ui.mylist.download.uimodel

import java.io.Serializable

/**
 * A downloaded episode as the download list and the offline player show it (the legacy downloads'
 * shape): its DRM addresses, ids, images, where the user stopped, its program and state.
 */
data class DownloadItemEntity(
    val drmMediapolisUrl: String,
    val drmManifestUrl: String,
    val drmLicenseUrl: String,
    val id: String,
    val path: String,
    val image: String,
    val localImage: String,
    val title: String,
    val userSeekInSec: Long,
    val userSeekPercent: Int,
    val durationInMin: String,
    val setName: String,
    val season: String,
    val episode: String,
    val programName: String,
    val programId: String,
    val description: String,
    val sizeMb: Int,
    val isDownloaded: Boolean,
    val isDrm: Boolean,
    val expireDate: String,
    val renewDate: String,
    val isNewDownload: Boolean,
    val isPause: Boolean,
    val downloadSubtitle: DownloadSubtitle?
) : Serializable
