package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Suggests searches (the screens that run it come with a later issue). */
class SearchSuggestions(private val userServicesRepo: UserServicesRepo)
