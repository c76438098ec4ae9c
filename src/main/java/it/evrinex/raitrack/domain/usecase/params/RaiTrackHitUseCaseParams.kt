/*
 * Pairs the URL and the hit that SendHitUseCase passes to the repository's sendHit.
 */
package it.evrinex.raitrack.domain.usecase.params

import it.evrinex.raitrack.domain.model.RaiTrackHit

data class RaiTrackHitUseCaseParams(
    val url: String,
    val hitData: RaiTrackHit
)
