package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.user_services.domain.repository.UserServicesRepo

/** The user's recent searches (none when the service doesn't answer). */
class MySearchKeyword(private val userServicesRepo: UserServicesRepo) {

    suspend operator fun invoke(url: ApiUrl.UserApiUrl, authToken: String): List<String> =
        userServicesRepo.getMySearches(url.fullUrl, authToken).data.orEmpty()
}
