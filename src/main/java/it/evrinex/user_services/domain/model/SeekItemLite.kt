package it.evrinex.user_services.domain.model

/***
 * Partial information about a user seek data record.
 ***/
data class SeekItemLite (
    val createdTimestamp: String,
    val dateOrder: String,
    val dlpath: String,
    val percVision: Int,
    val programId: String,
    val seek: Double,
    val totalTime: Long,
    val uid:Int,
    val uname:String
)
