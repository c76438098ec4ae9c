/*
 * Wires the login feature into Koin. Each single is built once on first request and then shared,
 * while each viewModel entry is created per owner through Koin's view model support.
 */
package it.evrinex.login.di

import it.evrinex.login.data.LoginLocalRepositoryImpl
import it.evrinex.login.data.RemoteDataSource
import it.evrinex.login.data.repository.LoginRepositoryImpl
import it.evrinex.login.domain.LoginLocalRepository
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.presentation.AccessViewModel
import it.evrinex.login.presentation.AdvProfiledViewModel
import it.evrinex.login.presentation.UserViewModel
import it.evrinex.login.presentation.gigya.GigyaManager
import it.evrinex.login.remote.RemoteDataSourceImpl
import it.evrinex.login.remote.services.LoginService
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.services.utils.user.ConfiguratorHelperMobileImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Login and registration: the login service (on the base client, so that refreshing a session
 * never waits on itself), the repositories, the sign-in service and the view models.
 */
val loginModule = module {
    // Takes the Retrofit registered under the name user_retrofit_base_client; resolution fails if
    // no definition carries that qualifier.
    single<LoginService> { get<Retrofit>(named("user_retrofit_base_client")).create(LoginService::class.java) }
    single<RemoteDataSource> { RemoteDataSourceImpl(get()) }
    single<LoginLocalRepository> { LoginLocalRepositoryImpl(get()) }
    // The three get() calls resolve by parameter type: RemoteDataSource, LoginLocalRepository and
    // SharedPreferences, the last of which is not declared in this module.
    single<LoginRepository> { LoginRepositoryImpl(get(), get(), get()) }
    single<ConfiguratorHelper> { ConfiguratorHelperMobileImpl(get(), get()) }
    single { GigyaManager(androidContext()) }
    viewModel { AccessViewModel(get(), get(), get()) }
    viewModel { AdvProfiledViewModel(get(), get()) }
    viewModel { UserViewModel(get(), get(), get()) }
}
