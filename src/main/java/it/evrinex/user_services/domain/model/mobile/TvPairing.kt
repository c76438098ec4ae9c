/*
 * Holds the same five fields as PairingCommon, but as a plain class, so equality is by identity.
 */
package it.evrinex.user_services.domain.model.mobile

class TvPairing  (
    val response: String,
    val message: String,
    val rtkn: String,
    val appID:Int,
    val pin : Int
)
