/*
 * Holds a TV pairing response, and every field is nullable, so any may be absent.
 */
package it.evrinex.user.model.response.tv

data class PairingCommonResponse(
    val appID: Int?,
    val message: String?,
    val pin: Int?,
    val response: String?,
    val rtkn: String?
)
