/*
 * Groups a list of buffering samples under one correlation ID; Gson writes correlationId as
 * correlation_id, and buffers as a JSON array.
 */
package it.evrinex.raitrack.data.remote.model

import com.google.gson.annotations.SerializedName

data class RaiTrackBufferingInfosRequestData(
    @SerializedName("correlation_id") val correlationId: String,
    @SerializedName("buffers") val buffers: List<RaiTrackBufferingInfoRequestData>
)
