package it.evrinex.usecase.library.core

/**
 * Receives the outcome of a use case run: its value or the error that ended it.
 */
interface TaskObserver<T> {
    fun onSuccess(value: T)
    fun onError(t: Throwable)
}
