package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.domain.repository.CommonRepository

/** When an episode stops being available. */
class GetEpisodeExpired(private val commonRepository: CommonRepository)
