package it.evrinex.mobilerepository.di

import it.evrinex.R
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.remote.MobileService
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The mobile app's documents: their service (on the base client: the session refresh reads the
 * configuration through it) and repository; the configuration's address is a setting.
 */
val mobileRestApiModule = module {
    single<MobileService> { get<Retrofit>(named("user_retrofit_base_client")).create(MobileService::class.java) }
    single { MobileRepository(get(), androidContext().getString(R.string.configurator_url)) }
}
