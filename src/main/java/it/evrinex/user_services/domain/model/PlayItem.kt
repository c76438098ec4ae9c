package it.evrinex.user_services.domain.model

/** What to play for a program: whether it continues a viewing, its next episode and seasons. */
data class PlayItem(val keepwatching: Boolean, val nextEpisodePathId: String?, val stagioni: Int)
