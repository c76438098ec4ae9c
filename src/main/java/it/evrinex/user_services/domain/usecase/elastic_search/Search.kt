package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.user_services.domain.model.ElasticSearch
import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Searches the catalogue: the programs and videos that match a query, a page at a time. */
class Search(private val userServicesRepo: UserServicesRepo) {

    suspend operator fun invoke(url: ApiUrl.UserApiUrl, query: String, page: Int, authToken: String, geoActive: Boolean): WrapperResponse<ElasticSearch> =
        userServicesRepo.search(url.fullUrl, query, page, authToken, geoActive)
}
