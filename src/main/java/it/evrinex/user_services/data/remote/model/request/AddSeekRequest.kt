/*
 * Carries seek and totalTime as Long for one dlpath, uname and programId.
 */
package it.evrinex.user_services.data.remote.model.request

data class AddSeekRequest(
    val dlpath: String,
    val uname: String,
    val seek: Long,
    val totalTime: Long,
    val programId: String
)
