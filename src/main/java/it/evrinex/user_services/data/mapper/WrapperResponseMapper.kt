package it.evrinex.user_services.data.mapper

import it.evrinex.apiclient.model.WrapperResponse

object WrapperResponseMapper {
    fun <T, R> mapToWrapperResponse(
        wrapperResponse: WrapperResponse<T>,
        transform: (T) -> R
    ): WrapperResponse<R> = WrapperResponse(
        data = wrapperResponse.data?.let { transform(it) },
        isSuccessful = wrapperResponse.isSuccessful,
        responseCode = wrapperResponse.responseCode,
        message = wrapperResponse.message,
        errorBody = wrapperResponse.errorBody,
    )
}
