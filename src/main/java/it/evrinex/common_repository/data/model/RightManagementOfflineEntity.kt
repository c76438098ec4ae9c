/*
 * Holds web, smartTv, smartphone and tablet Boolean flags, and all of them default to false.
 */
package it.evrinex.common_repository.data.model

data class RightManagementOfflineEntity(
    val web: Boolean = false,
    val smartTv: Boolean = false,
    val smartphone: Boolean = false,
    val tablet: Boolean = false
)
