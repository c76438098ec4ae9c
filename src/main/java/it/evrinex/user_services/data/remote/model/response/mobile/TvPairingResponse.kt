/*
 * Raw TV pairing answer; TvPairingResponse.toEntity defaults both nullable fields to "".
 */
package it.evrinex.user_services.data.remote.model.response.mobile

data class TvPairingResponse(val response: String?, val message: String?)
