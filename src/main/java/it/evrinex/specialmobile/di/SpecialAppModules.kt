package it.evrinex.specialmobile.di

import it.evrinex.specialmobile.domain.usecase.GetConfigurationUseCase
import org.koin.dsl.module

/** The special events' part of the app: the configuration they read. */
val specialAppModules = module {
    factory { GetConfigurationUseCase(get()) }
}
