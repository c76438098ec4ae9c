/*
 * Immutable data class pairing a nullable id with a nullable name.
 */
package it.evrinex.analytics

data class EscapedValue (
        val id: String?,
        val name: String?
)
