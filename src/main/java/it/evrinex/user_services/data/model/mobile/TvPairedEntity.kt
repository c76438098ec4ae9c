/*
 * Describes one device by deviceID, marca, modello and uid, with its DeviceUserEntity list and two
 * Long values.
 */
package it.evrinex.user_services.data.model.mobile

data class TvPairedEntity (
    val dataCreazione: Long,
    val dataModifica: Long,
    val deviceID: String,
    val deviceUsers: List<DeviceUserEntity>,
    val marca: String,
    val modello: String,
    val uid: Int
)
