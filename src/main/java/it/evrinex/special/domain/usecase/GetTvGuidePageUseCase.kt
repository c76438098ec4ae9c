package it.evrinex.special.domain.usecase

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.common_repository.data.mapper.mapToModel
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.repository.CommonRepository
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The TV guide's page (its tracking), at the address the configuration gives. */
open class GetTvGuidePageUseCase(
    private val commonRepository: CommonRepository
) : TaskUseCase<WrapperResponse<ContentWrapper>, String>(CoroutinesTaskExecutor()) {
    override fun buildTask(params: String): WrapperResponse<ContentWrapper> = runBlocking(Dispatchers.IO) {
        val page = commonRepository.getTypologyPage(params)
        WrapperResponse(page.data?.mapToModel(), page.isSuccessful, page.responseCode, page.message)
    }
}
