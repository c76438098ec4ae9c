package it.evrinex.user_services.domain.usecase

import it.evrinex.user_services.domain.repository.UserServiceSharedRepo

/**
 * The use case for the viewing positions kept offline ([UserServiceSharedRepo]'s pending seeks): only
 * its constructor is here, with no call to send them. userServicesModule declares it; nothing in the
 * app runs it.
 */
class CheckSeekPending(private val userServiceSharedRepo: UserServiceSharedRepo)
