/*
 * Pairs a device id with a user id; either may be null.
 */
package it.evrinex.user_services.data.remote.model.response.mobile

data class IdRemote(
    val deviceId: Int?,
    val userId: Int?
)
