/*
 * Gson model pairing program and video item groups with a total count, mapping Italian JSON keys
 * to English names.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

data class AggRemote (
    @SerializedName("titoli")
    val program : ProgramItemsRemote?,
    @SerializedName("totale")
    val total : Int?,
    val video: VideoItemsRemote?
)
