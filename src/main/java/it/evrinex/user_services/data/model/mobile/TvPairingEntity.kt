package it.evrinex.user_services.data.model.mobile

/** The answer to pairing a TV with a code. */
data class TvPairingEntity(val response: String, val message: String)
