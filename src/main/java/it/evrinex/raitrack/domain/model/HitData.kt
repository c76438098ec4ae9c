/*
 * Holds tracking settings: an active flag plus endpoint, domain, namespace and source, all
 * nullable.
 */
package it.evrinex.raitrack.domain.model

data class HitData(
    val active: Boolean?,
    val endPoint: String?,
    val domain: String?,
    val namespace: String?,
    val source: String?,
)
