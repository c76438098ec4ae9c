package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.user_services.data.source.UserServiceDataSource

/** Empties the user's cached favourites and viewing. */
class DeleteDataCached(
    private val userServiceDataSource: UserServiceDataSource,
    private val loginRepository: LoginRepository
)
