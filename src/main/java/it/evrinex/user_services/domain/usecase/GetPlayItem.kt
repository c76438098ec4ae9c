/*
 * Fetches one PlayItem for the active profile. buildSuspendTask reads the profile from
 * LoginRepository and turns it into a token with getSafeAuthToken. It then hands the token, the
 * URLs and the path id from Params to UserServicesRepo.getPlayItem. The task runs through the
 * CoroutineTaskUseCase base class on the supplied NetworkCoroutinesTaskExecutor.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.PlayItem
import it.evrinex.user_services.domain.repository.UserServicesRepo

class GetPlayItem(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<PlayItem, GetPlayItem.Params>(taskExecutor) {

    /**
     * The base URL is passed in both forms that GenericApiUrl carries, plain and with slashes,
     * beside the full endpoint URL.
     */
    data class Params(
        val getPlayItemUrl: ApiUrl.UserApiUrl,
        val genericUrlInfos: ApiUrl.GenericApiUrl,
        val pathId: String
    )

    override suspend fun buildSuspendTask(params: Params): PlayItem? {
        val user = loginRepository.getActiveProfile()

        val response = userServicesRepo.getPlayItem(
                            params.getPlayItemUrl.fullUrl,
                            params.pathId,
                            getSafeAuthToken(user),
                            params.genericUrlInfos.baseUrl,
                            params.genericUrlInfos.baseUrlWithSlashes)

        /**
         * A failed call and a successful call with no data both give null, so callers cannot tell
         * them apart.
         */
        return if (response.isSuccessful) response.data else null

    }
}
