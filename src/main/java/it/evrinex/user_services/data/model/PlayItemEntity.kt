/*
 * Wraps an optional next PlayEpisodeEntity with a keep-watching flag and stagioni.
 */
package it.evrinex.user_services.data.model

data class PlayItemEntity(
    val keepwatching: Boolean,
    val nextEpisode: PlayEpisodeEntity?,
    val stagioni: Int,
)
