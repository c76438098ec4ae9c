/*
 * Holds nullable device fields and a nullable list of DeviceUserRemote entries, each nesting an
 * IdRemote.
 */
package it.evrinex.user_services.data.remote.model.response.mobile

data class TvPairedResponse(
    val dataCreazione: Long?,
    val dataModifica: Long?,
    val deviceID: String?,
    val deviceUsers: List<DeviceUserRemote>?,
    val marca: String?,
    val modello: String?,
    val uid: Int?
)
