/*
 * Wraps one optional SpecialMegapressEntity, which stays null when no value is passed.
 */
package it.evrinex.common_repository.data.model

data class SpecialServiceEntity(
    val megapress: SpecialMegapressEntity? = null
)
