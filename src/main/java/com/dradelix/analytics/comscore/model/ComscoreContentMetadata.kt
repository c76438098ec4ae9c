/*
 * Describes a media item as an immutable value type, nesting the production time and both airing
 * dates in separate types.
 */
package com.dradelix.analytics.comscore.model

/**
 * Only labels is non-null, so callers must pass a map, empty if none, while all other fields may
 * be null.
 */
data class ComscoreContentMetadata(
    val mediaType: Int?,
    val uniqueId: String?,
    val length: Int?,
    val dictionaryClassificationC3: String?,
    val dictionaryClassificationC4: String?,
    val dictionaryClassificationC6: String?,
    val stationTitle: String?,
    val stationCode: String?,
    val publisherName: String?,
    val programTitle: String?,
    val programId: String?,
    val episodeTitle: String?,
    val episodeId: String?,
    val episodeSeasonNumber: String?,
    val episodeNumber: String?,
    val timeOfProduction: ComscoreTimeOfProduction?,
    val dateOfTvAiring: ComscoreDateOfAiring?,
    val dateOfDigitalAiring: ComscoreDateOfAiring?,
    val distributionModel: Int?,
    val labels: Map<String, String>,
    val mediaFormat: Int?,
)
