/*
 * Typed key/value entry; leaving out an argument gives an empty string, but null can still be
 * passed.
 */
package it.evrinex.common_repository.data.model

data class DetailItemEntity(
    val type: String? = "",
    val key: String? = "",
    val value: String? = ""
)
