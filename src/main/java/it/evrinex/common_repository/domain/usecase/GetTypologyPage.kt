/*
 * Fetches a typology page through the repository and maps its payload to a ContentWrapper, keeping
 * the response's success flag, code and error message.
 */
package it.evrinex.common_repository.domain.usecase

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.common_repository.data.mapper.mapToModel
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.repository.CommonRepository

/** A page of generic blocks (a collection's...) at a pathId. */
class GetTypologyPage(private val commonRepository: CommonRepository) {

    suspend operator fun invoke(pathId: String): WrapperResponse<ContentWrapper?> {
        val response = commonRepository.getTypologyPage(pathId)
        // A null payload maps to null data, and the status fields pass through unchanged.
        return WrapperResponse(response.data?.mapToModel(), response.isSuccessful, response.code, response.errorMessage)
    }
}
