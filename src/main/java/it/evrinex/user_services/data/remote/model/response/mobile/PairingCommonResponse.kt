/*
 * Holds five nullable values from one response: two integers and three strings.
 */
package it.evrinex.user_services.data.remote.model.response.mobile

data class PairingCommonResponse(
    val appID: Int?,
    val message: String?,
    val pin: Int?,
    val response: String?,
    val rtkn: String?
)
