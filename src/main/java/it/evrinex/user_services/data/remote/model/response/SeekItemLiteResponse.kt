/*
 * Flat response model whose nine fields are all nullable and carry no JSON renaming annotations.
 */
package it.evrinex.user_services.data.remote.model.response

data class SeekItemLiteResponse(

	val createdTimestamp: String?,
	val dateOrder: String?,
	val dlpath: String?,
	val percVision: Int?,
	val programId: String?,
	val seek: Double?,
	val totalTime: Long?,
	val uid: Int?,
	val uname: String?
)
