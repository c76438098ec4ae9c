/*
 * Fetches programs related to an item through ThinkAnalyticsManager for the active profile.
 * buildSuspendTask first rejects a blank id. It then reads the profile, builds the auth token and
 * forwards the full URL, the base URL, the id and the pathId. An unsuccessful response gives a
 * null result.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.ThinkAnalyticsManager
import it.evrinex.user_services.domain.model.think_analytics.TARelatedPrograms

class GetRelatedPrograms(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val thinkAnalyticsManager: ThinkAnalyticsManager,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<TARelatedPrograms, GetRelatedPrograms.Params>(taskExecutor) {

    data class Params(
        val url: ApiUrl.UserApiUrl,
        val baseUrl: ApiUrl.GenericApiUrl,
        val id: String,
        val pathId: String
    )

    override suspend fun buildSuspendTask(params: Params): TARelatedPrograms? {

        /**
         * A blank id, such as "" or "   ", returns null before the profile is read or any request
         * is made.
         */
        if(params.id.isBlank()) return null

        val user = loginRepository.getActiveProfile()
        val response = thinkAnalyticsManager.getTARelatedPrograms(
            params.url.fullUrl,
            params.baseUrl,
            getSafeAuthToken(user),
            params.id,
            params.pathId)

        /**
         * Null here covers both a failed response and a successful one that carries no data.
         */
        return if (response.isSuccessful) response.data else null

    }
}
