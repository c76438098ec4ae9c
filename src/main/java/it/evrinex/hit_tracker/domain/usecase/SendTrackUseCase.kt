package it.evrinex.hit_tracker.domain.usecase

import it.evrinex.hit_tracker.domain.HitTrackerRepository
import it.evrinex.hit_tracker.utils.StaticParams
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor

/**
 * Sends up to two tracks per execution, one for the item and one for its parent.
 */
class SendTrackUseCase(
    private val repository: HitTrackerRepository
): CoroutineTaskUseCase <Unit, SendTrackUseCase.Params>(CoroutinesTaskExecutor()) {
    override suspend fun buildSuspendTask(params: Params) {
        // Calls run in sequence, item first. If this one throws, the parent track is never sent.
        if(params.uniqueName.isNotEmpty()){
            repository.sendTrack(
                params.url, params.staticParams, params.uniqueName, params.playbackType
            )
        }
        // Checked independently of uniqueName, so the parent is still tracked when the item itself
        // is skipped. Both calls use the same url and staticParams.
        if(params.parentUniqueName.isNotEmpty()){
            repository.sendTrack(
                params.url, params.staticParams, params.parentUniqueName, params.parentType
            )
        }
    }

    /**
     * Use case parameters
     *
     * @param url url of hittracker API; REQUIRED
     * @param staticParams static data for sending track; REQUIRED
     * @param uniqueName id of the unique program; REQUIRED
     * @param playbackType type of playback video; REQUIRED
     * @param parentUniqueName id of the parent item, tracked too when not empty; REQUIRED
     * @param parentType type of the parent item; REQUIRED
     */
    data class Params(
        val url: String,
        val staticParams: StaticParams,
        val uniqueName: String,
        val playbackType: String,
        val parentUniqueName: String,
        val parentType: String
    )
}
