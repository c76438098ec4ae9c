package it.evrinex.user_services.domain.usecase.mobile

import it.evrinex.user_services.domain.repository.UserServicesRepoMobile

/** The TVs paired with the user (the screens that run it come with a later issue). */
class GetTvPaired(private val userServicesRepoMobile: UserServicesRepoMobile)
