/*
 * Describes one element; name, type and subType must be given, while pathId, menuType and image
 * default to empty strings.
 */
package it.evrinex.common_repository.data.model

data class SpecialConfigurationItemEntity(
    val pathId: String = "",
    val name: String,
    val menuType: String? = "",
    val image: String? = "",
    val type: String,
    val subType: String
)
