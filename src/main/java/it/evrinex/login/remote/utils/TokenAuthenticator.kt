/*
 * Lets OkHttp retry a rejected request with a refreshed token, reading the refresh token and
 * active user from LoginRepository. Each retry counts the chain of earlier responses; below the
 * limit it fetches a new token, otherwise it deletes the active user and gives up.
 */
package it.evrinex.login.remote.utils

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.utils.ConfiguratorHelper
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

@Deprecated("apps should implement their own authenticator")
class TokenAuthenticator(
    private val repository: LoginRepository,
    private val userApiHelper: ConfiguratorHelper
): Authenticator {
    private val maxAttempts = 3

    override fun authenticate(route: Route?, response: Response): Request? {
        // Example: the first rejection has no priorResponse, so its count is 1; the third is 3,
        // which fails the check below, so at most two refreshed retries are sent.
        val counter = responseCount(response)
        // OkHttp matches header names without regard to case, so this also finds "X-Auth-Token"
        // set by HeaderBuilder.
        val token = response.request.header("x-auth-token")

        // A request sent without a token is not retried; the active user is deleted instead.
        if (token.isNullOrBlank()) {
            removeUser()
            return null
        }

        if (counter < maxAttempts) {
            val localToken = getUpdatedToken()
            return response.request.newBuilder()
                .header("x-auth-token", localToken)
                .build()
        }

        //Too many attempts: deleting the active user
        removeUser()

        return null
    }


    private fun responseCount(initResponse: Response): Int {
        var response = initResponse
        var result = 1
        while (response.priorResponse != null) {
            result++
            response = response.priorResponse!!
        }
        return result
    }

    /**
     * runBlocking holds OkHttp's calling thread until the refresh ends; any result other than
     * OnSuccess yields an empty token for the retry.
     */
    private fun getUpdatedToken() = runBlocking {
        val token = repository.getActiveProfile()?.refreshToken ?: ""
        val url = userApiHelper.refreshTokenUrl()
        val refreshTokenResponse = repository.refreshToken(
                url.fullUrl,
                url.domainKey,
                token,
                null)

        when (refreshTokenResponse) {
            is ResourceState.OnSuccess -> refreshTokenResponse.value
            else -> ""
        }
    }

    private fun removeUser() = runBlocking {
        val userID = repository.getActiveProfileUid()
        repository.deleteUserById(userID)
    }

}
