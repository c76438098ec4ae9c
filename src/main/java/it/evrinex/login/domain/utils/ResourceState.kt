package it.evrinex.login.domain.utils

import okhttp3.ResponseBody

/** The state of a login service call. */
sealed class ResourceState<out T> {
    data class OnSuccess<out T>(val value: T) : ResourceState<T>()
    data class OnError(val error: Throwable) : ResourceState<Nothing>()
    /** A failed password recovery, with the service's error body. */
    data class OnErrorLP(val errorBody: ResponseBody?) : ResourceState<Nothing>()
    object OnLoading : ResourceState<Nothing>()
}
