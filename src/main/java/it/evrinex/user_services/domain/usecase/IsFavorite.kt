/*
 * Checks whether the given uname is a favorite of the active profile, as a coroutine task on the
 * network executor, passing the whole profile to the user-services repository for the check.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.repository.UserServicesRepo

class IsFavorite(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<Boolean, IsFavorite.Params>(taskExecutor) {
    override suspend fun buildSuspendTask(params: Params): Boolean {
        // Without an active profile the answer is false, not an error.
        val user = loginRepository.getActiveProfile() ?: return false
        return userServicesRepo.isFavorite(params.isFavoriteUrl.fullUrl, params.uname, user)
    }


    data class Params(
        val isFavoriteUrl: ApiUrl.UserApiUrl,
        val uname: String
    )


}
