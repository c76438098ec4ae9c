/*
 * Play response with a keep-watching flag, next episode and integer stagioni.
 */
package it.evrinex.user_services.data.remote.model.response

data class PlayItemResponse(
    val keepwatching: Boolean?,
    val nextEpisode: PlayEpisodeRemote?,
    val stagioni: Int?,
)
