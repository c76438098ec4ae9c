package it.evrinex.user_services.domain.usecase

import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource

/** Whether the user is in Italy, as the geo check found. */
class GetUserInItaly(
    private val userInItalyMemoryDataSource: UserInItalyMemoryDataSource
) : TaskUseCase<Boolean, Unit>(CoroutinesTaskExecutor()) {
    override fun buildTask(params: Unit) = userInItalyMemoryDataSource.getUserInItaly()
}
