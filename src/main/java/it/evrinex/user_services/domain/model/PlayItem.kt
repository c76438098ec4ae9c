package it.evrinex.user_services.domain.model

import it.evrinex.user_services.data.model.PlayEpisodeEntity

/** What to play for a program: whether it continues a viewing, its next episode and seasons. */
data class PlayItem(val keepwatching: Boolean, val nextEpisode: PlayEpisodeEntity?, val stagioni: Int)

/** The page of an episode: the first of its addresses that is given. */
fun getPathId(episode: PlayEpisodeEntity): String? =
    listOf(episode.pathId_0, episode.pathId_1, episode.pathId_2).firstOrNull { it.isNotBlank() }
