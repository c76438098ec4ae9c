package it.evrinex.user_services.data.source

import android.os.Build
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.remote.utils.HeaderBuilder
import retrofit2.Response

/**
 * The base of the data sources: runs a service call into a WrapperResponse (a failure, a thrown
 * error included, becomes an unsuccessful one with [errorMessage]) and builds the headers.
 */
open class BaseRemoteDataSource {

    protected suspend fun <T> safeApiCall(call: suspend () -> Response<T>, errorMessage: String): WrapperResponse<T> =
        try {
            val response = call()
            if (response.isSuccessful) {
                WrapperResponse(response.body(), true, response.code(), response.message())
            } else {
                WrapperResponse(null, false, response.code(), errorMessage, errorBody = response.errorBody())
            }
        } catch (e: Exception) {
            WrapperResponse(null, false, -1, "$errorMessage: ${e.message}")
        }

    protected fun getAuthHeaders(authToken: String?): HashMap<String, String?> = HeaderBuilder.getAuthHeaders(authToken)

    protected fun getHeadersVersion(appVersion: String): HashMap<String, String?> =
        HashMap<String, String?>().apply { put("APP_VERSION", "Android (os: ${Build.VERSION.SDK_INT}, app: $appVersion)") }
}
