/*
 * Fetches the active profile's keep-watching items by passing the whole profile and the URL
 * details in Params to the user-services repo. A failed request yields an empty list, so only a
 * missing active profile produces null.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.KeepWatchingItem
import it.evrinex.user_services.domain.repository.UserServicesRepo

class GetKeepWatching(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<List<KeepWatchingItem>, GetKeepWatching.Params>(taskExecutor) {
    override suspend fun buildSuspendTask(params: Params): List<KeepWatchingItem>? {
        val user = loginRepository.getActiveProfile() ?: return null
        // The base URLs, the geo-service flag and the isUserInItaly result all come from
        // genericUrlInfos, and a null filter becomes an empty string.
        val response = userServicesRepo.getKeepWatching(
            url = params.getKeepWatchingUrl.fullUrl,
            filter = params.filter ?: "",
            profile = user,
            dateTime = params.dateTime.fullUrl,
            baseUrl = params.genericUrlInfos.baseUrl,
            baseUrlWithSlashes = params.genericUrlInfos.baseUrlWithSlashes,
            geoServiceURL = params.genericUrlInfos.geoServiceActive,
            isUserInItalyInDevelopMode = params.genericUrlInfos.isUserInItaly()
        )
        // Both branches return a list, so a failed request looks the same to callers as an account
        // with nothing to keep watching.
        return if (response.isSuccessful) response.data ?: listOf() else listOf()
    }

    /**
     * The two UserApiUrl values supply the endpoint and the date-time URL, and GenericApiUrl
     * carries the shared host and location settings.
     */
    data class Params(
        val getKeepWatchingUrl: ApiUrl.UserApiUrl,
        val genericUrlInfos: ApiUrl.GenericApiUrl,
        val filter: String?,
        val dateTime: ApiUrl.UserApiUrl
    )
}
