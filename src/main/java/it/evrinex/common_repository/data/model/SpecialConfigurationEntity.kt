/*
 * Pairs a nullable name, empty by default, with a required list of item entities.
 */
package it.evrinex.common_repository.data.model

data class SpecialConfigurationEntity(
    val name: String? = "",
    val elements: List<SpecialConfigurationItemEntity>
)
