/*
 * Refreshes the auth token when OkHttp reports that a response needs authentication. It blocks on
 * the login repository to exchange the active profile's refresh token for a new token. The failed
 * request is then replayed with that token in the X-Auth-Token header. Returning null makes OkHttp
 * give up and deliver the original response. A 401 from the refresh call starts a forced logout in
 * the background, and a 5xx status allows one more refresh attempt.
 */
package it.evrinex.user_services.data.authenticator

import android.util.Log
import it.evrinex.login.data.model.ApiErrorException
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.utils.ConfiguratorHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.HttpURLConnection

class TokenAuthenticator(
    private val loginRepository: LoginRepository,
    private val userApiHelper: ConfiguratorHelper
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {

        Log.i("TokenAuth", "authenticate from it.evrinex.user_services.data.authenticator")

        return refreshTokenAndRedoLastCall(
            response = response,
            refreshTokenUrl = userApiHelper.refreshTokenUrl()
        )
    }


    /**
     * The recursive call passes retryOn500 as false, so a 5xx leads to at most two refresh
     * attempts per authenticate call.
     */
    private fun refreshTokenAndRedoLastCall(
        response: Response,
        refreshTokenUrl: ApiUrl.UserApiWithKeyUrl,
        retryOn500: Boolean = true
    ): Request? {
        var request: Request? = null

        val refreshTokenResult = runBlocking(Dispatchers.IO) {
            val user = loginRepository.getActiveProfile()
            // A missing profile or token falls back to an empty string rather than skipping the
            // refresh call.
            val refreshToken = user?.refreshToken?:""
            loginRepository.refreshToken(refreshTokenUrl.fullUrl, refreshTokenUrl.domainKey, refreshToken, null)

        }
        when (refreshTokenResult) {
            is ResourceState.OnSuccess -> {
                // An empty token leaves request null, so OkHttp stops and returns the original
                // response.
                if (refreshTokenResult.value.isNotEmpty()) {
                    request = response.request.newBuilder()
                        .header("X-Auth-Token", refreshTokenResult.value)
                        .build()
                }
            }
            is ResourceState.OnError -> {

                val errorException = refreshTokenResult.error as? ApiErrorException
                // Errors that are not ApiErrorException get -1, which matches neither branch
                // below, so null is returned.
                val statusCode = errorException?.status ?: -1

                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // The logout runs in a separate scope that is not awaited, so authenticate
                    // returns null without waiting for it.
                    CoroutineScope(Dispatchers.IO).launch {
                        loginRepository.forceLogout(errorException?.error)
                    }
                } else if (statusCode >= 500 && retryOn500) {
                    request =
                        refreshTokenAndRedoLastCall(response, refreshTokenUrl, false)
                }
            }
            else -> {}
        }
        return request
    }

}
