package it.evrinex.di

import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.cmcd.OkHttpDataSourceFactory
import org.koin.dsl.module

/** ExoPlayer's definitions: the streams' HTTP data sources, with the app's user agent. */
val exoPlayerModule = module {
    factory { OkHttpDataSourceFactory(RaiCommonRepository.defaultUserAgent) }
}
