/*
 * Fetches the active profile's favorites. It reads the profile from the login repository, then
 * sends its uid and auth token, together with the URLs from Params, to the user-services repo. It
 * returns null when there is no active profile or the request fails, and an empty list when a
 * successful response has no data.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.Favorite
import it.evrinex.user_services.domain.repository.UserServicesRepo

class GetFavorites(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<List<Favorite>, GetFavorites.Params>(taskExecutor) {
    override suspend fun buildSuspendTask(params: Params): List<Favorite>? {
        val user = loginRepository.getActiveProfile() ?: return null
        // A null filter is sent as an empty string, and dateTime is sent as the full URL of its
        // ApiUrl rather than as a time value.
        val response = userServicesRepo.getFavorites(
            url = params.getFavoriteUrl.fullUrl,
            uid = user.uid,
            token = user.getSafeAuthToken(),
            filter = params.filter ?: "",
            dateTime = params.dateTime.fullUrl
        )
        // Null means failure and a list means success, so callers can still tell an empty
        // favorites list from an error.
        return if (response.isSuccessful) response.data ?: listOf() else null
    }

    data class Params(val getFavoriteUrl: ApiUrl.UserApiUrl, val filter: String?, val dateTime: ApiUrl.UserApiUrl)
}
