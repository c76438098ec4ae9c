package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * [VideoItemsRemote] is the remote model class for Video items
 *
 * @param cards : List<CardRemote>?
 * @param total : Int?
 */
data class VideoItemsRemote(
    val cards: List<CardRemote>?,
    @SerializedName("totale")
    val total: Int?
)
