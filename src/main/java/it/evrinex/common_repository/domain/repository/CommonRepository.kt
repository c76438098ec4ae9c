package it.evrinex.common_repository.domain.repository

import it.evrinex.common_repository.data.source.CommonDataSource
import it.evrinex.common_repository.data.source.InMemoryDataSource

/** The content service's pages and schedules (the pages come with the screens of a later issue). */
class CommonRepository(
    private val commonDataSource: CommonDataSource,
    private val inMemoryDataSource: InMemoryDataSource
)
