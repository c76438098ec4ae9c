/*
 * Describes one tracking hit; only action is non-null, and only action can be reassigned after
 * construction.
 */
package it.evrinex.raitrack.domain.model

data class RaiTrackHit(
    val uniquename: String?,
    val domain: String?,
    val namespace: String?,
    val source: String?,
    val type: String?,
    var action: String,
)
