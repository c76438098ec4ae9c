/*
 * Maps a dated, titled schedule from JSON, with its epg array read as EpgResponse items.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class LightScheduleResponse(
    @SerializedName("date") val date: String?,
    @SerializedName("epg") val epg: List<EpgResponse>?,
    @SerializedName("title") val title: String?

)
