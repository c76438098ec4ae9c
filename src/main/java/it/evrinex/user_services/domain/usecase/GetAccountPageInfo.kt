/*
 * Builds the URL and the header text needed to open the account page for the active profile. The
 * result is null when there is no active profile.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor

class GetAccountPageInfo(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<Pair<String, String>?, ApiUrl.UserApiWithKeyUrl>(taskExecutor) {

    override suspend fun buildSuspendTask(params: ApiUrl.UserApiWithKeyUrl): Pair<String, String>? {
        // The three headers are joined into one comma-separated string, for example "domainapikey:
        // K, x-auth-token: T, refreshtoken: R".
        return loginRepository.getActiveProfile()?.let { user ->
            val additionalHeaders =
                "domainapikey: ${params.domainKey}, x-auth-token: ${user.getSafeAuthToken()}, refreshtoken: ${user.refreshToken}"
            Pair(params.fullUrl, additionalHeaders)
        }
    }
}
