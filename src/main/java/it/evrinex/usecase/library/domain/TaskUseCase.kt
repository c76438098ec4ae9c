package it.evrinex.usecase.library.domain

import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor

/**
 * A use case whose task runs on the calling thread and returns its value.
 */
abstract class TaskUseCase<R, P>(protected val taskExecutor: CoroutinesTaskExecutor) {

    protected abstract fun buildTask(params: P): R

    fun execute(params: P): R = buildTask(params)
}
