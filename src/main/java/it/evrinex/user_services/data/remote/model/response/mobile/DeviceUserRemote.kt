/*
 * Holds one remote device-user record; every field is nullable, so any may be missing.
 */
package it.evrinex.user_services.data.remote.model.response.mobile

data class DeviceUserRemote(
    val dataCreazione: Long?,
    val dataModifica: Long?,
    val id: IdRemote?,
    val state: Int?,
    val ua: String?
)
