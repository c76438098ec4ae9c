/*
 * Holds one event read from JSON by Gson. Every field is a nullable string, so a missing key gives
 * null and dates stay unparsed text.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class EventResponse(
    @SerializedName("duration") val duration: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("hour") val hour: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("program_name") val programName: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("info_url") val infoUrl: String?

)
