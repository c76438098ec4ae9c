/*
 * Program reference nested in PalimpsestEventEntity; all three fields are nullable and have no
 * defaults.
 */
package it.evrinex.common_repository.data.model

data class PalimpsestEventProgramEntity(
	val name: String?,
	val pathId: String?,
	val az: Boolean?
)
