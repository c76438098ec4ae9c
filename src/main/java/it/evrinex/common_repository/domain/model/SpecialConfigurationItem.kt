/*
 * One configuration entry, where name, type and subType are required and the rest default to empty
 * strings.
 */
package it.evrinex.common_repository.domain.model

data class SpecialConfigurationItem(
    val pathId: String = "",
    val name: String,
    val menuType: String? = "",
    val image: String? = "",
    val type: String,
    val subType: String
)
