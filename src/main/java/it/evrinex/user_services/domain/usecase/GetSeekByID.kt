/*
 * Fetches one SeekItemLite from UserServicesRepo using the active profile's auth token. Params
 * holds only the full URL, so the seek id travels inside that URL.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.SeekItemLite
import it.evrinex.user_services.domain.repository.UserServicesRepo

class GetSeekByID(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<SeekItemLite, GetSeekByID.Params>(taskExecutor) {

    data class Params(
        val getSeeksByIdUrl: ApiUrl.UserApiUrl
    )

    override suspend fun buildSuspendTask(params: Params): SeekItemLite? {
        /**
         * With no active profile the task returns null at once, before a token is built or a
         * request is sent.
         */
        val user = loginRepository.getActiveProfile() ?: return null

        val response = userServicesRepo.getSeekById(
            params.getSeeksByIdUrl.fullUrl,
            getSafeAuthToken(user))

        /**
         * Null covers both an unsuccessful response and a successful one whose data is null.
         */
        return if (response.isSuccessful) response.data else null

    }
}
