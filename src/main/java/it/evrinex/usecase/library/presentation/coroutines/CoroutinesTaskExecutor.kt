package it.evrinex.usecase.library.presentation.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Runs use case tasks on [dispatcher], in a scope of its own so that one failed task does not
 * cancel the others.
 */
open class CoroutinesTaskExecutor(val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /** True when a task may run now; a network executor checks the connection here. */
    open fun canRun(): Boolean = true
}
