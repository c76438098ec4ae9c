/*
 * Fetches a user's details as a coroutine use case given a network task executor; buildSuspendTask
 * receives the URL-and-key parameter and delegates to the login repository.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase

class GetUserInfo constructor(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<ResourceState<User>, ApiUrl.UserApiWithKeyUrl>(taskExecutor) {


    override suspend fun buildSuspendTask(params: ApiUrl.UserApiWithKeyUrl): ResourceState<User> {
        // Nothing here catches or wraps, so the repository alone builds the ResourceState,
        // including any failure case.
        return loginRepository.getUserInfo(params.fullUrl, params.domainKey)
    }
}
