/*
 * Immutable record of an ad's media type, universal ad ID and duration.
 */
package it.evrinex.analytics.comscore

data class AdvMetaData(val mediaType: Int, val universalAdId: String, val duration: Long)
