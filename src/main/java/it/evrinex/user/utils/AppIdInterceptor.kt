/*
 * Recovers calls rejected for a bad appId. When a call returns 400 and the JSON error message
 * contains "appId invalid", it removes the stored appId and blocks on UserProfile.getAppID() for a
 * new one. It then writes that value into the appID or appId field of the JSON request body and
 * sends the call once more. A counter held on the instance and shared by every request limits
 * these resends: it drops before each resend and goes back to 3 only when a resent call succeeds.
 * Every other response passes through unchanged.
 */
package it.evrinex.user.utils

import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import it.evrinex.analytics.utils.recordException
import it.evrinex.apiclient.model.response.GenericErrorResponse
import it.evrinex.apiclient.utils.toStringUTF8
import it.evrinex.user.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class AppIdInterceptor(private val sharedPref: SharedPreferences,
                       private val userProfile: UserProfile )
                           : Interceptor {

    /**
     * Resends left for all requests through this instance; at 0 the retry branch is skipped, so no
     * resend happens.
     */
    private var retry = 3

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        val response = chain.proceed(request)
        if(response.code==400 && response.body != null ){
            if(retry > 0) {
                try {
                    // peekBody copies up to 1 MiB (1048576 bytes) without consuming the body, so
                    // the original response can still be returned intact.
                    val errorBody = response.peekBody(1048576L).toStringUTF8()
                    if (errorBody.isNotBlank()) {
                        val errorMessage = Gson().fromJson(
                                errorBody,
                                GenericErrorResponse::class.java
                        )
                        Log.d("appIdInterceptor", "errorMessage: ${errorMessage.message}")
                        if (errorMessage.message?.contains("appId invalid", ignoreCase = true) == true) {
                            sharedPref.edit().remove("appId").apply()
                            Log.d("appIdInterceptor", "expired appId")
                            // Fetch a fresh appId and resend the original body with it
                            val appId = runBlocking(Dispatchers.IO) { userProfile.getAppID() }
                            // A result of -1 is treated as failure, and the original 400 goes back
                            // unchanged.
                            if (appId == -1) return response
                            val bodyOld = request.body?.toStringUTF8().orEmpty()
                            Log.d("appIdInterceptor", "bodyOld: $bodyOld")
                            // An empty or non-JSON body makes JSONObject throw, which lands in the
                            // catch below with the original response still open.
                            val jsonObj = JSONObject(bodyOld)
                            when {
                                // The raw body text picks the key; "appID" is tested first, so a
                                // body holding both spellings gets only "appID" replaced.
                                bodyOld.contains("appID") -> jsonObj.put("appID", appId)
                                bodyOld.contains("appId") -> jsonObj.put("appId", appId)
                                else -> return response
                            }
                            val updatedBody = jsonObj.toString()
                            Log.d("appIdInterceptor", "body: $updatedBody")
                            val newRequestBuilder = request.newBuilder()
                            // The rebuilt request keeps the original method and content type; only
                            // the body text changes.
                            newRequestBuilder.method(
                                    request.method, updatedBody.toRequestBody(request.body?.contentType())
                            )
                            request = newRequestBuilder.build()
                            synchronized(this) { --retry }
                            // The first response is closed before the second proceed so its
                            // connection is released.
                            response.close()
                            val newResponse = chain.proceed(request)
                            if (newResponse.isSuccessful) synchronized(this) { retry = 3 }
                            return newResponse
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while parsing returns the original 400 response; once the retry
                    // has closed it, the retry's failure is thrown instead.
                    recordException(e)
                    Log.e("appIdInterceptor", e.toString())
                    if (request !== chain.request()) throw e
                }
            }
        }
        return response
    }


}
