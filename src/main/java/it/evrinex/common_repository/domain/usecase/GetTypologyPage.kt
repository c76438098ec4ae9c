package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.domain.repository.CommonRepository

/** A typology's page (the screens that run it come with a later issue). */
class GetTypologyPage(private val commonRepository: CommonRepository)
