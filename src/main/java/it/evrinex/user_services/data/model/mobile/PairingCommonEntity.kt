/*
 * Immutable value grouping appID, pin, message, response and rtkn.
 */
package it.evrinex.user_services.data.model.mobile

data class PairingCommonEntity (
    val appID: Int,
    val message: String,
    val pin: Int,
    val response: String,
    val rtkn: String
)
