package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.domain.repository.CommonRepository

/** When an episode stops being available (the screens that run it come with a later issue). */
class GetEpisodeExpired(private val commonRepository: CommonRepository)
