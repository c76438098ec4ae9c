package it.evrinex.downloadold.model

import com.google.gson.annotations.SerializedName

/**
 * Modello che rappresenta un contenuto scaricabile.
 */
data class RaiDownloadItem(
        @SerializedName("user")
        val user:String,

        @SerializedName("userSeekInSec")
        val userSeekInSec: HashMap<String, Long>,

        @SerializedName("userSeekPercent")
        val userSeekPercent: HashMap<String, Int>,

        @SerializedName("contentItemId")
        val contentItemId: String,

        @SerializedName("programId")
        val programId: String,

        @SerializedName("auditelChannelId")
        val auditelChannelId: String,

        @SerializedName("videoUrl")
        val videoUrl: String,

        @SerializedName("downloadableUrl")
        var downloadableUrl: String = "",

        @SerializedName("drmLicenseUrl")
        var drmLicenseUrl: String = "",

        @SerializedName("title")
        val title: String,

        @SerializedName("subtitle")
        val subtitle: String,

        @SerializedName("expirationDate")
        var expirationDate: String?,

        @SerializedName("image")
        var image: String,

        @SerializedName("localImage")
        var localImage: String,

        @SerializedName("programImage")
        var programImage: String,

        @SerializedName("localProgramImage")
        var localProgramImage: String,

        @SerializedName("setName")
        val setName: String,

        @SerializedName("episode")
        val episode: String,

        @SerializedName("season")
        val season: String,

        @SerializedName("genre")
        val genre: String,

        @SerializedName("subGenre")
        val subGenre: String,

        @SerializedName("isGeoProtectionActive")
        val isGeoProtectionActive: Boolean,

        @SerializedName("typology")
        val typology: String,

        @SerializedName("programName")
        val programName: String,

        @SerializedName("description")
        val description: String,

        @SerializedName("durationPlayerInSec")
        val durationPlayerInSec: Long,

        @SerializedName("durationMin")
        val durationMin: String,

        @SerializedName("type")
        val type: RaiDownloadType,

        @SerializedName("isDrm")
        val isDrm: Boolean,

        @SerializedName("downloadSubtitleList")
        var downloadSubtitleList: List<RaiDownloadSubtitle>,

        @SerializedName("state")
        var state: RaiDownloadState = RaiDownloadState.QUEUED,

        @SerializedName("downloadDate")
        var downloadDate: Long = 0L,

        @SerializedName("firstPlayDate")
        var firstPlayDate: Long = 0L,

        @SerializedName("downloadSizeMb")
        var downloadSizeMb: Long = 0L,

        @SerializedName("downloadProgress")
        var downloadProgress: Float = 0f,

        @SerializedName("isSelected")
        var isSelected: Boolean? = null,

        @SerializedName("pathId")
        val pathId: String,

        @SerializedName("downloadStatus")
        var downloadStatus: String?,

        @SerializedName("days_to_expire")
        var daysToExpire: Long?,

        @SerializedName("download_version")
        var downloadVersion: DownloadVersion = DownloadVersion.DEFAULT

)
