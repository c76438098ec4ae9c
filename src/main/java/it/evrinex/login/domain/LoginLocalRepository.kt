package it.evrinex.login.domain

import it.evrinex.login.domain.model.response.User

/** The users kept on this device. */
interface LoginLocalRepository {
    suspend fun getActiveProfile(): User?
    suspend fun saveMigratedUsers(users: String, uid: Int)
}
