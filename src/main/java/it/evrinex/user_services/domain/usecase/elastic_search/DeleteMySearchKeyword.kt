package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Removes one of the user's recent searches (its address names it); true when it was removed. */
class DeleteMySearchKeyword(private val userServicesRepo: UserServicesRepo) {

    suspend operator fun invoke(url: ApiUrl.UserApiUrl, authToken: String): Boolean =
        userServicesRepo.deleteMySearch(url.fullUrl, authToken)
}
