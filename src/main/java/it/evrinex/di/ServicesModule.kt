/*
 * Binds ServicesRepository to one ServicesDataSource instance, created on first request.
 */
package it.evrinex.di

import it.evrinex.mobilerepository.services.ServicesRepository
import it.evrinex.services.ServicesDataSource
import org.koin.dsl.module

val servicesModule = module {
    single<ServicesRepository> { ServicesDataSource() }
}
