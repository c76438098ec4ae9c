package it.evrinex.downloadold.di

import it.evrinex.downloadold.infrastracture.data.RaiDownloadRepository
import org.koin.dsl.module

/**
 * Dependency injection module for the [RaiDownloadRepository]
 */
val raiDownloadRepositoryModule = module(createdAtStart = false) {
    // Created lazily on first request, then shared as a single instance.
    single { RaiDownloadRepository(get()) }
}
