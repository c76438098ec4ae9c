/*
 * Pairs a universal ad id value with its registry. Either may be null.
 */
package it.evrinex.analytics.zenvotor.models

data class UniversalId(
    val idRegistry: String?,
    val idValue: String?
)
