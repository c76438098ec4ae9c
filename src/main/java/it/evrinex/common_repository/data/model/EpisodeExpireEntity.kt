/*
 * Holds two required strings, labelScadenza and levelScadenza, with no defaults and no nulls.
 */
package it.evrinex.common_repository.data.model

data class EpisodeExpireEntity(
    val labelScadenza: String,
    val levelScadenza: String
)
