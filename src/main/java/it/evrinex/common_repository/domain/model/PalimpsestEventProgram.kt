/*
 * Names the program an event belongs to; every field may be null.
 */
package it.evrinex.common_repository.domain.model

data class PalimpsestEventProgram(
    val name: String?,
    val pathId: String?,
    val az: Boolean?
)
