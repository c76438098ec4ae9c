package it.evrinex.user_services.domain.usecase.elastic_search

import it.evrinex.user_services.domain.repository.UserServicesRepo

/** The user's recent searches (the screens that run it come with a later issue). */
class MySearchKeyword(private val userServicesRepo: UserServicesRepo)
