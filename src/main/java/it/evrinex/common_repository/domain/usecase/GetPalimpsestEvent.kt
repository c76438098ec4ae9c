package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.data.source.CommonDataSource
import it.evrinex.common_repository.domain.repository.CommonRepository

/** A schedule event's page (the screen that runs it comes with a later issue). */
class GetPalimpsestEvent(
    private val commonRepository: CommonRepository,
    private val commonDataSource: CommonDataSource
)
