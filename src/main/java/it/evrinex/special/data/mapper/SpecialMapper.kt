/*
 * Builds the domain SpecialConfiguration by copying each entity element into a
 * SpecialConfigurationItem, keeping list order.
 */
package it.evrinex.special.data.mapper

import it.evrinex.special.data.model.SpecialConfigurationEntity
import it.evrinex.special.domain.model.SpecialConfiguration
import it.evrinex.special.domain.model.SpecialConfigurationItem

fun SpecialConfigurationEntity.mapToDomain(): SpecialConfiguration {
    return SpecialConfiguration(
        elements = elements.map {
            // Positional arguments must follow the SpecialConfigurationItem constructor order; an
            // empty elements list gives an empty configuration.
            SpecialConfigurationItem(
                it.pathId,
                it.name,
                it.menuType,
                it.image,
                it.type,
                it.subType
            )
        }
    )
}
