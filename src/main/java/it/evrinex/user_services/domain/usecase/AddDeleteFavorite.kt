package it.evrinex.user_services.domain.usecase

import it.evrinex.user_services.domain.repository.UserServicesRepo

/** Adds or removes a favourite. */
class AddDeleteFavorite(private val userServicesRepo: UserServicesRepo)
