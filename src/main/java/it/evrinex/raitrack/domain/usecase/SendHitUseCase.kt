/*
 * Sends a tracking hit through the repository as a use case run by a network task executor.
 * buildTask takes the url and hit from its params, passes them to sendHit, and returns the
 * repository's result, which may be null.
 */
package it.evrinex.raitrack.domain.usecase

import it.evrinex.raitrack.data.repository.RaiTrackRepository
import it.evrinex.raitrack.domain.model.RaitrackTrackInfoResult
import it.evrinex.raitrack.domain.usecase.params.RaiTrackHitUseCaseParams
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SendHitUseCase(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val raiTrackRepository: RaiTrackRepository
) : TaskUseCase<RaitrackTrackInfoResult, RaiTrackHitUseCaseParams>(taskExecutor) {

    override fun buildTask(params: RaiTrackHitUseCaseParams): RaitrackTrackInfoResult? {
        // runBlocking holds the calling thread while the repository call runs on the IO
        // dispatcher, so this non-suspending override can return the result directly.
        return runBlocking(Dispatchers.IO) {
            raiTrackRepository.sendHit(
                params.url,
                params.hitData
            )
        }
    }
}
