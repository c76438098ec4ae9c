/*
 * Reads the active user profile from local storage synchronously, with no input, and returns null
 * when none is stored.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginLocalRepository
import it.evrinex.login.domain.model.response.User
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class GetLocalActiveUser(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val loginLocalRepository: LoginLocalRepository
) : TaskUseCase<User?, Unit>(taskExecutor) {

    /**
     * runBlocking holds the calling thread until the read on Dispatchers.IO completes, so this
     * non-suspending buildTask can return the profile directly.
     */
    override fun buildTask(params: Unit): User? =
        runBlocking(Dispatchers.IO) {
            loginLocalRepository.getActiveProfile()
        }
}
