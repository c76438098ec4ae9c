/*
 * Holds one player event record (time, quality, name and decile), each bound by Gson to its
 * same-named JSON key.
 */
package it.evrinex.raitrack.data.remote.model

import com.google.gson.annotations.SerializedName

data class RaiTrackPlayerEventInfoRequestData(
    @SerializedName("time")      val time: Long,
    @SerializedName("quality")    val quality: Int,
    @SerializedName("name")     val name: String,
    @SerializedName("decile") val decile:Int
)
