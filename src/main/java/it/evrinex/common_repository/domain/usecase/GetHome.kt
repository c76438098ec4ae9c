package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.domain.repository.CommonRepository

/** The home page. */
class GetHome(private val commonRepository: CommonRepository)
