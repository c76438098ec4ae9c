/*
 * Immutable value that pairs a program's identifier with its name and a typology string.
 */
package it.evrinex.user_services.domain.model

data class ProgramInfoItem(
    val id: String,
    val name: String,
    val typology: String
)
