/*
 * Changes a WrapperResponse's payload type and keeps its status, code, message and error body.
 */
package it.evrinex.user_services.data.mapper

import it.evrinex.apiclient.model.WrapperResponse

object WrapperResponseMapper {
    /**
     * transform runs only when data is not null; if transform returns null, the result's data is
     * null too.
     */
    fun <T, R> WrapperResponse<T>.mapToWrapperResponse(
        transform: (T) -> R?
    ): WrapperResponse<R> = WrapperResponse(
        data = data?.let { transform(it) },
        isSuccessful = isSuccessful,
        responseCode = responseCode,
        message = message,
        errorBody = errorBody,
    )
}
