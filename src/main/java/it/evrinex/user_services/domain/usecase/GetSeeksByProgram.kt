/*
 * Loads the lite seek items of one program for the active profile, as a coroutine task on the
 * network executor; the profile's auth token goes with the request to the user-services
 * repository.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.SeekItemLite
import it.evrinex.user_services.domain.repository.UserServicesRepo

class GetSeeksByProgram(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<List<SeekItemLite>?, GetSeeksByProgram.Params>(taskExecutor) {
    override suspend fun buildSuspendTask(params: Params): List<SeekItemLite>? {
        // No active profile: nothing to load
        val user = loginRepository.getActiveProfile() ?: return null
        val response = userServicesRepo.getSeeksByProgram(params.getSeeksByProgramUrl.fullUrl, params.programId, user.getSafeAuthToken())
        // Both a failed response and a successful one without data give an empty list, so null is
        // returned only when no profile is active.
        return if (response.isSuccessful) response.data ?: emptyList() else emptyList()
    }

    data class Params(
        val getSeeksByProgramUrl: ApiUrl.UserApiUrl,
        val programId: String
    )

}
