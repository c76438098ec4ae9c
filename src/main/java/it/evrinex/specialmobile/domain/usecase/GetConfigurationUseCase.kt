/*
 * Hands the repository's mobile configuration call, which takes no parameters, to the task use
 * case base, built with a coroutine task executor.
 */
package it.evrinex.specialmobile.domain.usecase

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Reads the app's configuration, holding the calling thread until it arrives. */
class GetConfigurationUseCase(
    private val mobileRepository: MobileRepository
) : TaskUseCase<WrapperResponse<RaiMobileConfigurator>, Unit>(CoroutinesTaskExecutor()) {
    /**
     * runBlocking on the IO dispatcher makes buildTask return the repository's wrapped response
     * itself, whether it succeeded or failed.
     */
    override fun buildTask(params: Unit) = runBlocking(Dispatchers.IO) { mobileRepository.getMobileConfig() }
}
