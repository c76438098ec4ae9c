/*
 * Gives synchronous callers the active profile by blocking until the suspend lookup finishes.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.response.User
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class GetActiveUser(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val loginRepository: LoginRepository
) : TaskUseCase<User?, Unit>(taskExecutor) {

    /**
     * runBlocking holds the calling thread while the lookup runs on Dispatchers.IO, so a slow
     * lookup stalls the caller.
     */
    override fun buildTask(params: Unit): User? = runBlocking(Dispatchers.IO) {
        loginRepository.getActiveProfile()
    }
}
