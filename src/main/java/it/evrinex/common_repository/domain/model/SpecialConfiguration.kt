/*
 * Groups configuration items under a name; elements is required, while name defaults to empty.
 */
package it.evrinex.common_repository.domain.model

data class SpecialConfiguration(
    val name: String? = "",
    val elements: List<SpecialConfigurationItem>)
