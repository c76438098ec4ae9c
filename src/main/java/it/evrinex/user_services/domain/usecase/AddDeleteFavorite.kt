package it.evrinex.user_services.domain.usecase

import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Adds or removes a favourite (the screens that run it come with a later issue). */
class AddDeleteFavorite(private val userServicesRepo: UserServicesRepo)
