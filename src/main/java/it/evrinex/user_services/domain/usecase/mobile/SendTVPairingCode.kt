package it.evrinex.user_services.domain.usecase.mobile

import it.evrinex.user_services.domain.repository.UserServicesRepoMobile

/** Pairs a TV with the code it shows (the screens that run it come with a later issue). */
class SendTVPairingCode(private val userServicesRepoMobile: UserServicesRepoMobile)
