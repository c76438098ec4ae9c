package it.evrinex.login.data.model

import it.evrinex.login.domain.model.response.SessionError
import retrofit2.Response

/** A login service answered with an error [status], with the session error it sent. */
class ApiErrorException(
    val response: Response<*>?,
    statusCode: Int,
    errorBody: SessionError?
) : Exception("HTTP $statusCode ${errorBody?.message.orEmpty()}") {
    val status: Int = statusCode
    val error: SessionError? = errorBody
}
