/*
 * Immutable record holding an optional IdEntity, an integer state, a ua string and two Long
 * values.
 */
package it.evrinex.user_services.data.model.mobile

data class DeviceUserEntity (
    val dataCreazione: Long,
    val dataModifica: Long,
    val id: IdEntity?,
    val state: Int,
    val ua: String
)
