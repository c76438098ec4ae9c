package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository

/** Reads the signed-in user's information again. */
class RefreshUserInfo(private val loginRepository: LoginRepository)
