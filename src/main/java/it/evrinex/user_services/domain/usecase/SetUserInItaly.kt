package it.evrinex.user_services.domain.usecase

import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource

/** Keeps the geo check's outcome: its parameter is whether the user is out of Italy. */
class SetUserInItaly(
    private val userInItalyMemoryDataSource: UserInItalyMemoryDataSource
) : CoroutineTaskUseCase<Unit, Boolean>(CoroutinesTaskExecutor()) {
    override suspend fun buildSuspendTask(params: Boolean) =
        userInItalyMemoryDataSource.setUserInItaly(!params)
}
