package it.evrinex.analytics

/**
 * The advertising labels of a tracked content.
 */
data class Dfp(
    val escapedName: String?,
    val label: String?,
    val escapedGenres: List<EscapedValue>?,
    val escapedTypology: List<EscapedValue>?
)
