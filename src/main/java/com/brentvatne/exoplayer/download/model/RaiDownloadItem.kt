package com.brentvatne.exoplayer.download.model

import com.google.gson.annotations.SerializedName

/**
 * A download as the app asks for it and as the tracker reports it; stored as JSON in the download
 * request's data. Every field has a default, so Gson fills absent ones with them.
 */
data class RaiDownloadItem(
    @SerializedName("pathId")
    val pathId: String? = null,
    @SerializedName("programPathId")
    val programPathId: String? = null,
    @SerializedName("downloadableUrl")
    val downloadableUrl: String? = null,
    @SerializedName("drmLicenseUrl")
    val drmLicenseUrl: String? = null,
    @SerializedName("downloadSubtitleList")
    var downloadSubtitleList: List<RaiDownloadSubtitle> = emptyList(),
    @SerializedName("playerSource")
    var playerSource: String? = null,
    @SerializedName("videoInfo")
    val videoInfo: Info? = null,
    @SerializedName("programInfo")
    val programInfo: Info? = null,
    @SerializedName("state")
    var state: RaiDownloadState = RaiDownloadState.QUEUED,
    @SerializedName("downloadProgress")
    var downloadProgress: Float = 0f,
    @SerializedName("downloadSizeMb")
    var downloadSizeMb: Long = 0
) {
    /** The video's or the program's id and its image, a remote url until the image is saved. */
    data class Info(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("templateImg")
        var templateImg: String? = null
    )
}
