/*
 * Immutable record of a device ID, marca, modello, numeric uid and a Long dataModifica, compared
 * by value.
 */
package it.evrinex.user_services.domain.model.mobile

data class TvPaired (
    val deviceID:String,
    val marca:String,
    val modello:String,
    val uid:Int,
    val dataModifica:Long
)
