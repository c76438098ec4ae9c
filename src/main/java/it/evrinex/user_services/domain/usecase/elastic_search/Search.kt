package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Searches the catalogue (the screens that run it come with a later issue). */
class Search(private val userServicesRepo: UserServicesRepo)
