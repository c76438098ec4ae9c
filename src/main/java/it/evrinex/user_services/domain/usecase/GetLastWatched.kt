/*
 * Fetches the active profile's Seeks from the URL passed as the use case's parameter, using the
 * profile's auth token. It returns null when there is no active profile or the response is
 * unsuccessful.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.Seeks
import it.evrinex.user_services.domain.repository.UserServicesRepo

class GetLastWatched(
        taskExecutor: NetworkCoroutinesTaskExecutor,
        private val userServicesRepo: UserServicesRepo,
        private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<Seeks, ApiUrl.UserApiUrl>(taskExecutor) {
    override suspend fun buildSuspendTask(params: ApiUrl.UserApiUrl): Seeks? {
        val user = loginRepository.getActiveProfile() ?: return null
        val response = userServicesRepo.getMySeeks(params.fullUrl,
                user.getSafeAuthToken())
        // A successful response with null data is also returned as null, so a null result alone
        // does not show whether the request failed.
        return if (response.isSuccessful) {
            response.data
        } else {
            null
        }
    }
}
