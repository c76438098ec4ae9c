/*
 * Holds a sequence record pairing an event name, decile and quality with two Long values, time and
 * timestamp; Gson keys match the property names.
 */
package it.evrinex.raitrack.data.remote.model

import com.google.gson.annotations.SerializedName

data class RaiTrackSequenceInfoData(
    @SerializedName("name")      val name: String,
    @SerializedName("decile")   val decile: Int,
    @SerializedName("quality")  val quality: Int,
    @SerializedName("time")     val time: Long,
    @SerializedName("timestamp") val timestamp: Long
)
