package it.evrinex.user_services.domain.repository

import it.evrinex.user_services.data.source.UserServiceDataSource
import it.evrinex.login.domain.LoginRepository

/** The mobile app's own user services, such as TV pairing (their calls come with those screens). */
class UserServicesRepoMobile(
    private val dataSource: UserServiceDataSource,
    private val loginRepository: LoginRepository
)
