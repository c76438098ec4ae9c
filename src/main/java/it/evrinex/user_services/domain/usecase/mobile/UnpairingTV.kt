package it.evrinex.user_services.domain.usecase.mobile

import it.evrinex.user_services.domain.repository.UserServicesRepoMobile

/** Unpairs a TV (the screens that run it come with a later issue). */
class UnpairingTV(private val userServicesRepoMobile: UserServicesRepoMobile)
