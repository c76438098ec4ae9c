package it.evrinex.user_services.data.remote.model.request.mobile

/** Pairs the TV that shows [pin]. */
data class TvPairingRequest(val pin: String)
