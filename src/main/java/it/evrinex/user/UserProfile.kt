package it.evrinex.user

import it.evrinex.login.domain.model.response.User
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The app's user: the profile signed in on this device (null when nobody is) and where the geo check placed them. */
object UserProfile : KoinComponent {
    val selectedUser: User? get() = get<GetLocalActiveUser>().execute(Unit)

    fun isInItaly(): Boolean = get<UserInItalyMemoryDataSource>().getUserInItaly()
}
