/*
 * Holds five nullable string fields, each defaulting to an empty string rather than null.
 */
package it.evrinex.common_repository.domain.model

data class SpecialMegapress(
    val resultsAndStandings: String? = "",
    val statistics: String? = "",
    val live: String? = "",
    val teams: String? = "",
    val pathFlags: String? = "")
