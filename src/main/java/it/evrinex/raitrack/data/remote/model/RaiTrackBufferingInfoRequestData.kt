/*
 * Holds one buffering sample (buffering, currentTime and quality), each bound by Gson to its
 * same-named JSON key.
 */
package it.evrinex.raitrack.data.remote.model

import com.google.gson.annotations.SerializedName

data class RaiTrackBufferingInfoRequestData(
    @SerializedName("buffering")      val buffering: Long,
    @SerializedName("currentTime")    val currentTime: Long,
    @SerializedName("quality")    val quality: Int
)
