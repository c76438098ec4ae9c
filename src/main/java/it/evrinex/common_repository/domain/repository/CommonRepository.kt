package it.evrinex.common_repository.domain.repository

import it.evrinex.common_repository.data.source.CommonDataSource
import it.evrinex.common_repository.data.source.InMemoryDataSource

/** The content service's pages and schedules. */
class CommonRepository(
    private val commonDataSource: CommonDataSource,
    private val inMemoryDataSource: InMemoryDataSource
) {
    /** A page of contents (typology, TV guide...) at [pathId]. */
    suspend fun getTypologyPage(pathId: String) = commonDataSource.getTypologyPage(pathId)
}
