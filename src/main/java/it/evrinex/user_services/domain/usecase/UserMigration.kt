package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginLocalRepository
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor

/** The users of an earlier version (as JSON) with the one that was active. */
data class UserMigrationParams(val users: String, val activeUser: Int)

/** Moves the users an earlier version stored into the login's storage. */
class UserMigration(
    private val loginLocalRepository: LoginLocalRepository
) : CoroutineTaskUseCase<Unit, UserMigrationParams>(CoroutinesTaskExecutor()) {
    override suspend fun buildSuspendTask(params: UserMigrationParams) =
        loginLocalRepository.saveMigratedUsers(params.users, params.activeUser)
}
