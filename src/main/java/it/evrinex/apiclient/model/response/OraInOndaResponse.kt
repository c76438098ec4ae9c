package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/** What is on the air now: one entry per channel, with its current event. */
data class OraInOndaResponse(@SerializedName("on_air") val onAir: List<OnAirItem?>?)

data class OnAirItem(val channel: String?, val currentItem: OnAirEvent?)

/** The event a channel is showing: its id, name and page. */
data class OnAirEvent(val id: String?, val name: String?, @SerializedName("path_id") val pathId: String?)
