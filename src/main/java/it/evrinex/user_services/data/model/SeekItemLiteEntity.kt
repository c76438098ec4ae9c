/*
 * Holds nine of the plain fields of SeekEntity, with the same names and types, and none of its
 * nested API objects.
 */
package it.evrinex.user_services.data.model

data class SeekItemLiteEntity(
    val createdTimestamp: String,
    val dateOrder: String,
    val dlpath: String,
    val percVision: Int,
    val programId: String,
    val seek: Double,
    val totalTime: Long,
    val uid: Int,
    val uname: String,
)
