package it.evrinex.user_services.domain.usecase

import it.evrinex.user_services.domain.repository.UserServiceSharedRepo

/** Sends the viewing positions kept offline (the screens that run it come with a later issue). */
class CheckSeekPending(private val userServiceSharedRepo: UserServiceSharedRepo)
