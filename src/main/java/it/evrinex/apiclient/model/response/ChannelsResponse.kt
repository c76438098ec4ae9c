package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/** A channel's schedule for a day: its events in order, and the page's tracking. */
data class PalinsestoResponse(
    val channel: String?,
    val date: String?,
    val events: List<PalinsestoEvent?>?,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse?
)

/** An event of a schedule: when, what, its page and image. */
data class PalinsestoEvent(
    val name: String?,
    val description: String?,
    val hour: String?,
    @SerializedName("duration_in_minutes") val durationInMinutes: String?,
    @SerializedName("path_id") val pathId: String?,
    val image: String?
)
