/*
 * Deletes one seek entry, identified by id, for the active profile through the user services
 * repository. With no active profile it returns false without making any call. Otherwise it
 * returns whatever Boolean the repository reports.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.repository.UserServicesRepo

class DeleteLastWatchedById(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<Boolean, DeleteLastWatchedById.Params>(taskExecutor) {

    override suspend fun buildSuspendTask(params: Params): Boolean {
        val user = loginRepository.getActiveProfile()
        return when {
            // The null check comes before any network use, so a logged-out state never reaches
            // deleteSeek.
            user == null -> false
            else -> userServicesRepo.deleteSeek(
                params.deleteSeekUrl.fullUrl,
                params.id,
                user
            )
        }
    }

    data class Params(
        val deleteSeekUrl: ApiUrl.UserApiUrl,
        val id: String
    )
}
