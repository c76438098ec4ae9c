/*
 * Runs on the network executor and hands the address's fullUrl to
 * UserServicesRepoMobile.getTvPaired, which supplies the active profile's token.
 */
package it.evrinex.user_services.domain.usecase.mobile

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.mobile.TvPaired
import it.evrinex.user_services.domain.repository.UserServicesRepoMobile

/** The TVs paired with the user; null when nobody is logged in. */
class GetTvPaired(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepoMobile: UserServicesRepoMobile
) : CoroutineTaskUseCase<WrapperResponse<List<TvPaired>>, ApiUrl.UserApiUrl>(taskExecutor) {

    /**
     * A null from the repository, which it returns when no profile is active, is passed back as
     * is.
     */
    override suspend fun buildSuspendTask(params: ApiUrl.UserApiUrl): WrapperResponse<List<TvPaired>>? =
        userServicesRepoMobile.getTvPaired(params.fullUrl)
}
