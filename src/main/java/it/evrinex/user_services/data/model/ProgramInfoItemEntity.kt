/*
 * Immutable value holder of three non-null strings; as a data class it gets equality by value.
 */
package it.evrinex.user_services.data.model

data class ProgramInfoItemEntity(
    val id: String,
    val name: String,
    val typology: String,
)
