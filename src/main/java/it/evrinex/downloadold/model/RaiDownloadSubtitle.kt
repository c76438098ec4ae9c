package it.evrinex.downloadold.model

import com.google.gson.annotations.SerializedName

/**
 * A subtitle of a download: its language, its remote url and the local copy the player reads.
 */
data class RaiDownloadSubtitle(
        @SerializedName("language")
        val language: String,

        @SerializedName("url")
        val url: String,

        @SerializedName("localUrl")
        var localUrl: String = ""
)
