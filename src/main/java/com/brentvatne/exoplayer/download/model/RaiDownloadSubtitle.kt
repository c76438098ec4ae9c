package com.brentvatne.exoplayer.download.model

import com.google.gson.annotations.SerializedName

/** A subtitle of a download: its remote url and, once saved, the local file's path. */
data class RaiDownloadSubtitle(
    @SerializedName("language")
    val language: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("path")
    val path: String = ""
)
