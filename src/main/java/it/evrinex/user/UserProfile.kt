package it.evrinex.user

import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The user as the screens' mappers see them: where the geo check placed them. */
object UserProfile : KoinComponent {
    fun isInItaly(): Boolean = get<UserInItalyMemoryDataSource>().getUserInItaly()
}
