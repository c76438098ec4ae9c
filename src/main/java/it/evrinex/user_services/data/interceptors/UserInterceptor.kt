/*
 * Stamps outgoing OkHttp requests with the active user's UA token in the x-ua-token header. It
 * looks the user up on every request and passes requests that match neither condition on
 * unchanged.
 */
package it.evrinex.user_services.data.interceptors

import android.util.Log
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserInterceptor constructor(val getActiveUser: GetLocalActiveUser) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        Log.i(TAG, "intercept user_services.data.interceptors.UserInterceptor $this")
        try {
            val activeUser = getActiveUser.execute(Unit)
            val url = chain.request().url
            // The UA token goes on first-party requests and on requests that already carry the header
            val req = if ((url.isHttps && url.host == "www.mediaportal.example") ||
                chain.request().header("x-ua-token") != null
            ) {
                // header() replaces any x-ua-token value already present; when there is no active
                // user, the literal string "null" is sent.
                chain.request().newBuilder().header(
                    "x-ua-token",
                    activeUser?.ua ?: "null"
                ).build()
            } else {
                chain.request()
            }

            return chain.proceed(req)
        } catch (e: Exception) {
            // Failures that are not IOException, such as one from the user lookup, are wrapped, so
            // only IOException leaves this interceptor.
            throw e as? IOException ?: IOException("An error occurred", e)
        }
    }

    companion object {
        const val TAG = "UAInterceptor"
    }
}
