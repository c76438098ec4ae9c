/*
 * Holds the metadata of one downloaded media item as a Gson-mapped record, where each property
 * reads and writes the JSON key named in its SerializedName annotation. That lets the Kotlin names
 * differ from the stored keys, such as days_to_expire becoming daysToExpire. Most fields are
 * nullable, so a missing key is accepted. Only downloadSizeMb and downloadSubtitleList can be
 * reassigned after creation.
 */
package com.brentvatne.exoplayer.download.model

import com.google.gson.annotations.SerializedName

/**
 * Only downloadSizeMb (0) and state (QUEUED) have defaults, so the class has no no-argument
 * constructor. Gson therefore creates instances without running the constructor, and those
 * defaults apply only when Kotlin code builds the object directly. Equality and copy() cover every
 * field listed, including the subtitle list.
 */
data class RaiDownloadOldItem(
    @SerializedName("auditelChannelId")
    val auditelChannelId: String?,
    @SerializedName("contentItemId")
    val contentItemId: String?,
    @SerializedName("days_to_expire")
    val daysToExpire: Int?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("downloadDate")
    val downloadDate: Long?,
    @SerializedName("downloadProgress")
    val downloadProgress: Double?,
    @SerializedName("downloadSizeMb")
    var downloadSizeMb: Long = 0,
    @SerializedName("downloadStatus")
    val downloadStatus: String?,
    @SerializedName("downloadSubtitleList")
    var downloadSubtitleList: List<RaiDownloadSubtitle>,
    @SerializedName("download_version")
    val downloadVersion: String?,
    @SerializedName("downloadableUrl")
    val downloadableUrl: String,
    @SerializedName("drmLicenseUrl")
    val drmLicenseUrl: String?,
    @SerializedName("drmOperator")
    val drmOperator: String?,
    @SerializedName("durationMin")
    val durationMin: String?,
    @SerializedName("durationPlayerInSec")
    val durationPlayerInSec: Int?,
    @SerializedName("episode")
    val episode: String?,
    @SerializedName("firstPlayDate")
    val firstPlayDate: Long?,
    @SerializedName("genre")
    val genre: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("isDrm")
    val isDrm: Boolean,
    @SerializedName("isGeoProtectionActive")
    val isGeoProtectionActive: Boolean?,
    @SerializedName("localImage")
    val localImage: String?,
    @SerializedName("localProgramImage")
    val localProgramImage: String?,
    @SerializedName("pathId")
    val pathId: String,
    @SerializedName("programId")
    val programId: String?,
    @SerializedName("programImage")
    val programImage: String?,
    @SerializedName("programName")
    val programName: String?,
    @SerializedName("season")
    val season: String?,
    @SerializedName("setName")
    val setName: String?,
    @SerializedName("state")
    val state: RaiDownloadState = RaiDownloadState.QUEUED,
    @SerializedName("subGenre")
    val subGenre: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("typology")
    val typology: String?,
    @SerializedName("user")
    val user: String?,
    @SerializedName("videoUrl")
    val videoUrl: String?
)
