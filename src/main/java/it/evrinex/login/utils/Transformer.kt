/*
 * Turns OkHttp response bodies and strings into Gson-parsed objects, copies the session error
 * response into the domain SessionError, and reads bodies as UTF-8 text. Blank input and any
 * exception give null, or an empty string, instead of propagating.
 */
package it.evrinex.login.utils

import com.google.gson.Gson
import it.evrinex.login.domain.model.response.SessionError
import it.evrinex.login.remote.model.response.SessionErrorResponse
import okhttp3.ResponseBody

fun <T> ResponseBody.convertToClass(typeClass: Class<T>) : T? {
    return try {
        // The body is read in full and closed in finally on every path, so it cannot be read again
        // after this call.
        val strBody = source().readUtf8()
        if(strBody.isBlank()) {
            null
        } else {
            val body = Gson().fromJson(strBody, typeClass)
            close()
            body
        }
    } catch (e: Exception) {
        null
    } finally {
        close()
    }
}
fun <T> convertToClass(typeClass: Class<T>, strBody: String) : T? {
    return try {
        if(strBody.isBlank()) {
           null
        } else {
            Gson().fromJson(strBody, typeClass)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Each field is copied positionally, so the argument order must follow SessionError's constructor.
 */
fun SessionErrorResponse.toSessionError() = SessionError(
        response,
        message,
        title,
        detail
)

fun toStringUTF8(responseBody: ResponseBody): String {
    return try {
        // The use block closes the body. Any read failure returns "", which callers cannot tell
        // apart from an empty body.
        responseBody.use { it.source().readUtf8() }
    } catch (e: Exception) {
        ""
    }
}
