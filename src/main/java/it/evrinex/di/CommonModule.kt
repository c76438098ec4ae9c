/*
 * Registers the common repository layer with Koin as singletons, from the Retrofit service through
 * the data sources and repository to the use cases and polling, each built lazily by resolving its
 * constructor arguments by type.
 */
package it.evrinex.di

import it.evrinex.common_repository.data.remote.service.CommonService
import it.evrinex.common_repository.data.source.CommonDataSource
import it.evrinex.common_repository.data.source.InMemoryDataSource
import it.evrinex.common_repository.domain.repository.CommonRepository
import it.evrinex.common_repository.domain.usecase.GetEpisodeExpired
import it.evrinex.common_repository.domain.usecase.GetHome
import it.evrinex.common_repository.domain.usecase.GetOnAirEvents
import it.evrinex.common_repository.domain.usecase.GetPalimpsestEvent
import it.evrinex.common_repository.domain.usecase.GetTypologyPage
import it.evrinex.common_repository.domain.usecase.IsOnAirCached
import it.evrinex.common_repository.polling.PollingEventBus
import it.evrinex.common_repository.polling.PollingTimer

import org.koin.dsl.module
import retrofit2.Retrofit

// Singletons of the common repository layer, registered in the root scope
val commonMudule = module {
    // Needs a Retrofit bound in some loaded module, otherwise resolution fails when this service
    // is first requested.
    single { get<Retrofit>().create(CommonService::class.java) }
    single { CommonDataSource(get()) }
    single { InMemoryDataSource(get()) }
    single { CommonRepository(get(), get()) }
    single { GetHome(get()) }
    single { GetTypologyPage(get()) }
    single { GetOnAirEvents(get()) }
    single { IsOnAirCached(get()) }
    single { GetEpisodeExpired(get()) }
    single { GetPalimpsestEvent(get(), get()) }
    // Being single, every get() of PollingEventBus in this graph returns this same shared
    // instance.
    single { PollingEventBus() }
    single { PollingTimer(get(), get()) }
}
