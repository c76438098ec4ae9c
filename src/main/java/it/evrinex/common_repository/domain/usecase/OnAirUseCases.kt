package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.data.model.EpgEntity
import it.evrinex.common_repository.data.source.InMemoryDataSource
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor

/** The on-air schedule's address, and whether to read it again when it is already kept. */
data class Params(val endPoint: String, val forceRefresh: Boolean)

/** Reads the on-air schedule and keeps it in memory. */
class GetOnAirEvents(
    private val inMemoryDataSource: InMemoryDataSource
) : CoroutineTaskUseCase<List<EpgEntity>, Params>(CoroutinesTaskExecutor()) {
    override suspend fun buildSuspendTask(params: Params) =
        if (params.endPoint.isBlank()) null
        else inMemoryDataSource.fetchLightSchedule(params.endPoint, params.forceRefresh)
}

/** Whether the on-air schedule was read already. */
class IsOnAirCached(
    private val inMemoryDataSource: InMemoryDataSource
) : TaskUseCase<Boolean, Unit>(CoroutinesTaskExecutor()) {
    override fun buildTask(params: Unit) = inMemoryDataSource.getLightSchedule() != null
}
