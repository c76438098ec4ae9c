package it.evrinex.user

import it.evrinex.login.domain.model.response.User
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser

/** The app's user: the profile signed in on this device (null when nobody is). */
class UserProfile(private val getLocalActiveUser: GetLocalActiveUser) {
    val selectedUser: User? get() = getLocalActiveUser.execute(Unit)
}
