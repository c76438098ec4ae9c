/*
 * Immutable value holder for an app ID, PIN, message, response text and rtkn; as a data class it
 * compares by value.
 */
package it.evrinex.user_services.domain.model.mobile

data class  PairingCommon(
    val appID:Int,
    val  message:String,
    val  pin:Int,
    val  response:String,
    val rtkn:String
)
