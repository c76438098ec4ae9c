package it.evrinex.special.domain.usecase

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.data.mapper.mapToModel
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.repository.CommonRepository
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.usecase.library.domain.TaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.CoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The TV guide's page (its tracking), at the address the configuration gives; a page the menu names
 * (relative to the configuration's base) is asked at its full address, as the services' calls are.
 */
open class GetTvGuidePageUseCase(
    private val commonRepository: CommonRepository
) : TaskUseCase<WrapperResponse<ContentWrapper>, String>(CoroutinesTaskExecutor()), KoinComponent {
    private val configuratorHelper: ConfiguratorHelper by inject()

    override fun buildTask(params: String): WrapperResponse<ContentWrapper> = runBlocking(Dispatchers.IO) {
        val base = configuratorHelper.getBaseUrlInfos()
        val page = commonRepository.getTypologyPage(params.relativizeUrl(base.baseUrl, base.baseUrlWithSlashes))
        WrapperResponse(page.data?.mapToModel(), page.isSuccessful, page.responseCode, page.message)
    }
}
