package it.evrinex.hit_tracker.domain.usecase

import it.evrinex.hit_tracker.domain.HitTrackerRepository
import it.evrinex.hit_tracker.utils.StaticParams
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor

/**
 * Runs sendActionTrack through a CoroutinesTaskExecutor created for each instance.
 */
class SendActionTrackUseCase(
    private val repository: HitTrackerRepository
): CoroutineTaskUseCase <Unit, SendActionTrackUseCase.Params>(CoroutinesTaskExecutor()) {
    override suspend fun buildSuspendTask(params: Params) {
        // An empty uniqueName skips the request entirely, and the task still completes with Unit,
        // so callers get no sign that nothing was sent.
        if(params.uniqueName.isNotEmpty()){
            repository.sendActionTrack(params.url, params.staticParams, params.uniqueName,
                params.type, params.action
            )
        }
    }

    /**
     * Use case parameters
     *
     * @param url url of hittracker API; REQUIRED
     * @param staticParams static data for sending track; REQUIRED
     * @param uniqueName id of the unique program; REQUIRED
     * @param type type of the tracked item; REQUIRED
     * @param action action to track; REQUIRED
     */
    data class Params(
        val url: String,
        val staticParams: StaticParams,
        val uniqueName: String,
        val type: String,
        val action: String
    )
}
