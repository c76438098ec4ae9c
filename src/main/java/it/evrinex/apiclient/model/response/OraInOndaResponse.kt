package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/** What is on the air now: one entry per channel, with its current event. */
data class OraInOndaResponse(@SerializedName("on_air") val onAir: List<OnAirChannel?>?)

data class OnAirChannel(val channel: String?, val currentItem: OnAirItem?)
