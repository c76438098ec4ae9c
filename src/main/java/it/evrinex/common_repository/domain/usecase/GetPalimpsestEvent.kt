/*
 * Turns a schedule event read from the data source into the domain PalimpsestEvent, run as a
 * coroutine use case whose parameter is the event's address.
 */
package it.evrinex.common_repository.domain.usecase

import it.evrinex.common_repository.data.source.CommonDataSource
import it.evrinex.common_repository.domain.model.PalimpsestEvent
import it.evrinex.common_repository.domain.model.PalimpsestEventProgram
import it.evrinex.common_repository.domain.repository.CommonRepository
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor

/** A schedule event's page at the address given (null when it doesn't answer); not yet on the air. */
class GetPalimpsestEvent(
    private val commonRepository: CommonRepository,
    private val commonDataSource: CommonDataSource
) : CoroutineTaskUseCase<PalimpsestEvent?, String>(CoroutinesTaskExecutor()) {

    override suspend fun buildSuspendTask(params: String): PalimpsestEvent? {
        // A missing payload gives null; only the data is looked at, not whether the call
        // succeeded.
        val event = commonDataSource.getPalimpsestEvent(params).data ?: return null
        // Fields are passed by position, and the program is built only when present. The last
        // argument is always false.
        return PalimpsestEvent(
            event.channel, event.datePublished, event.description, event.duration, event.durationInMinutes,
            event.episode, event.episodeTitle, event.hasVideo, event.timePublished, event.id, event.image, event.name,
            event.pathId, event.program?.let { PalimpsestEventProgram(it.name, it.pathId, it.az) }, event.season, false
        )
    }
}
