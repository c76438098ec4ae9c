package it.evrinex.usecase.library.domain

import it.evrinex.usecase.library.core.TaskObserver
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A use case whose task is a suspend function, run on its executor's dispatcher.
 */
abstract class CoroutineTaskUseCase<R, P>(protected val taskExecutor: CoroutinesTaskExecutor) {

    protected abstract suspend fun buildSuspendTask(params: P): R?

    /** Runs the task and returns its value, or null after handing an error to [onError]. */
    suspend fun executeCoroutine(params: P, onError: (Throwable) -> Unit = {}): R? =
        try {
            withContext(taskExecutor.dispatcher) { buildSuspendTask(params) }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            onError(t)
            null
        }

    /**
     * Starts the task in the executor's scope and reports to [observer]; [onCannotRun] is called
     * instead when the executor can't run it now (e.g. no network).
     */
    fun executeCoroutineWithValue(params: P, observer: TaskObserver<R>, onCannotRun: () -> Unit = {}) {
        if (!taskExecutor.canRun()) return onCannotRun()
        taskExecutor.scope.launch {
            @Suppress("UNCHECKED_CAST")
            runCatching { buildSuspendTask(params) as R }.fold(observer::onSuccess, observer::onError)
        }
    }
}
