package it.evrinex.usecase.library.domain

import it.evrinex.usecase.library.core.TaskObserver
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import kotlinx.coroutines.launch

/**
 * A use case whose task runs on the calling thread and returns its value, or on its executor's
 * scope with the outcome reported to an observer.
 */
abstract class TaskUseCase<R, P>(protected val taskExecutor: CoroutinesTaskExecutor) {

    protected abstract fun buildTask(params: P): R

    fun execute(params: P): R = buildTask(params)

    fun execute(params: P, observer: TaskObserver<R>) {
        taskExecutor.scope.launch { runCatching { buildTask(params) }.fold(observer::onSuccess, observer::onError) }
    }
}
