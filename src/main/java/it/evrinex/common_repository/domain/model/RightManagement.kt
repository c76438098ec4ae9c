/*
 * Wraps the rights data; a missing rights block defaults to null.
 */
package it.evrinex.common_repository.domain.model

data class RightManagement(
    val rights: RightManagementContents? = null
)
