/*
 * Holds one download record: per-user lists and seek positions in seconds, DRM and video URLs,
 * content and program identifiers, display metadata, remote and local image paths, and mutable
 * download state such as progress, byte count and pause flag.
 */
package it.evrinex.services.utils

import it.evrinex.ui.mylist.download.uimodel.DownloadSubtitle
import it.evrinex.ui.mylist.download.uimodel.DownloadType

/**
 * Callers get a deprecation warning. Generated copy() is shallow, so copies share the same user
 * list and seek map. Creation must still pass downloadSubtitle, even null, as it has no default.
 */
@Deprecated("Deprecated https://issues.example/browse/RP2020AND-495")
data class DataDownloadTemplate(
    val user: ArrayList<String>,
    val userSeekInSec: HashMap<String, Long>,
    var durationPlayerInSec: Long,
    var downloadId: Int,
    var drmMediapolisUrl: String?,
    var drmManifestUrl: String?,
    var drmLicenseUrl: String?,
    val contentItemId: String,
    val programId: String,
    val pathId: String,
    val auditelChannelId: String,
    val videoUrl: String,
    val title: String,
    val subtitle: String,
    val availabilities: List<DownloadedAvailability>?,
    var byte: Long,
    val vodImgPath: String,
    val vodImgLocal: String,
    var programImgPath: String,
    val programImgLocal: String,
    var progress: Int,
    val setName: String,
    val episode: String,
    val season: String,
    val genre: String,
    val subGenre: String,
    val isGeoProtectionActive: Boolean,
    val typology: String,
    val programName: String,
    val description: String,
    val durationMin: String,
    val type: DownloadType,
    val isDrm: Boolean,
    val expireDate: String = "",
    var renewDate: String = "",
    var isNewDownload: Boolean = true,
    var isPause: Boolean = false,
    var downloadSubtitle: DownloadSubtitle?,
)
