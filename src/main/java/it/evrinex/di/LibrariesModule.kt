/*
 * Declares a token authenticator and download settings as Koin singletons, then joins them with
 * the login and user-services modules.
 */
package it.evrinex.di

import it.evrinex.R
import it.evrinex.downloadold.utils.DownloadConfiguration
import it.evrinex.login.di.loginModule
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.user_services.data.authenticator.TokenAuthenticator
import it.evrinex.user_services.di.userServicesMudule
import okhttp3.Authenticator
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.koin.core.qualifier.named
import java.io.File

val librariesInfoModule = module {
    // Needs LoginRepository and ConfiguratorHelper definitions available on first request.
    single<Authenticator>(named("login_authenticator")) { TokenAuthenticator(get<LoginRepository>(), get<ConfiguratorHelper>()) }
    // Folder is DradeLixDownload_v2 inside the app's private files directory, joined with the
    // platform separator.
    single(named("DOWNLOAD_INFO")) { DownloadConfiguration(androidContext().resources.getString(R.string.app_name), androidContext().filesDir.absolutePath+File.separator+"DradeLixDownload_v2" ) }
}

/**
 * Adding Koin modules produces a module list to load together.
 */
val librariesModule = librariesInfoModule + loginModule + userServicesMudule
