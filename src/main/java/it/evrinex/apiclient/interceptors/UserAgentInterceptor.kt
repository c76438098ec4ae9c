package it.evrinex.apiclient.interceptors

import it.evrinex.apiclient.repository.RaiCommonRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's user agent with each request; [versionName] and [keyCaller] name the app that
 * calls (both empty for the user services, which send the user agent alone).
 */
class UserAgentInterceptor(
    private val versionName: String = "",
    private val keyCaller: String = ""
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("User-Agent", RaiCommonRepository.defaultUserAgent)
        if (versionName.isNotEmpty()) builder.header("x-app-version", versionName)
        if (keyCaller.isNotEmpty()) builder.header("x-key-caller", keyCaller)
        return chain.proceed(builder.build())
    }
}
