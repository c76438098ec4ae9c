package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.domain.repository.CommonRepository

/** The home page (the screens that run it come with a later issue). */
class GetHome(private val commonRepository: CommonRepository)
