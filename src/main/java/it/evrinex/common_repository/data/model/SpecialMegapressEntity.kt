/*
 * Holds five nullable strings that each default to empty and are carried in SpecialServiceEntity's
 * megapress field.
 */
package it.evrinex.common_repository.data.model

data class SpecialMegapressEntity(
    val resultsAndStandings: String? = "",
    val statistics: String? = "",
    val live: String? = "",
    val teams: String? = "",
    val pathFlags: String? = ""
)
