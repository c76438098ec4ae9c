/*
 * Immutable holder of six strings and one Long, with value-based equals, hashCode and copy.
 */
package it.evrinex.user_services.presentation

data class AtomaticServicesConf(
    val baseUrl: String,
    val episodeExpire: String,
    val deleteMySearch: String,
    val getMySearch: String,
    val search: String,
    val suggestion: String,
    val suggestionDelayMills: Long
)
