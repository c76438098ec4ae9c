package it.evrinex.common_repository.domain.model

/** When an episode stops being available: the label to show and how near it is (its level). */
data class EpisodeExpire(val labelScadenza: String, val levelScadenza: String)
