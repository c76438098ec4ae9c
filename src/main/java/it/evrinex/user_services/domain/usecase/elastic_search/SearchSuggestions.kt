package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.user_services.domain.model.Suggestion
import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Suggests searches for what the user is typing (none when the service doesn't answer). */
class SearchSuggestions(private val userServicesRepo: UserServicesRepo) {

    suspend operator fun invoke(url: ApiUrl.UserApiUrl, query: String, appVersion: String): List<Suggestion> =
        userServicesRepo.searchSuggestions(url.fullUrl, query, appVersion).data?.suggestions.orEmpty()
}
