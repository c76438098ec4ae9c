/*
 * Wires the offline download stack into Koin. A standalone database provider and a SimpleCache in
 * the configured download folder back a single DownloadManager, which fetches media through a
 * DefaultDataSource.Factory that wraps an HTTP factory carrying the app's user agent. The tracker
 * receives that manager, both data source factories and the repository. Each single binding is
 * built once and then shared, while each factory binding builds a new instance on every request.
 */
package it.evrinex.downloadold.di

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.infrastracture.data.RaiDownloadRepository
import it.evrinex.downloadold.utils.DownloadConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.io.File
import java.util.concurrent.Executors

/**
 * Qualifier names for the database provider, cache and manager, so every lookup must pass the same
 * name to reach the shared instance.
 */
const val NEW_SDP = "NEW_SDP"
const val NEW_SC = "NEW_SC"
const val NEW_DM = "NEW_DM"

val downloadModule: Module = module {

    // The fixed pool of 10 threads matches the limit of 10 parallel downloads set below.
    single(named(NEW_DM)) { DownloadManager(
        androidContext(),
        get<DatabaseProvider>(StandaloneDatabaseProvider::class, named(NEW_SDP)),
        get<SimpleCache>(SimpleCache::class, named(NEW_SC)),
        get<DefaultDataSource.Factory>(DefaultDataSource.Factory::class, named("user_agent")),
        Executors.newFixedThreadPool(10)
    ).apply {
        maxParallelDownloads = 10
    }}

    single(named(NEW_SDP)) { StandaloneDatabaseProvider(androidContext()) }

    // NoOpCacheEvictor never removes entries, so downloaded media stays until it is deleted
    // explicitly. This is a single because SimpleCache allows only one instance per folder.
    single(named(NEW_SC)) { SimpleCache(
        File(get<DownloadConfiguration>(DownloadConfiguration::class, named("DOWNLOAD_INFO")).downloadPath),
        NoOpCacheEvictor(),
        get<StandaloneDatabaseProvider>(StandaloneDatabaseProvider::class, named(NEW_SDP))
    )}

    factory(named("user_agent")) { DefaultDataSource.Factory(
        androidContext(),
        get<DefaultHttpDataSource.Factory>(DefaultHttpDataSource.Factory::class)
    )}

    // Cross-protocol redirects are enabled so that redirects between http and https are followed.
    factory { DefaultHttpDataSource.Factory()
        .setUserAgent(
            Util.getUserAgent(
                androidContext(),
                get<DownloadConfiguration>(DownloadConfiguration::class, named("DOWNLOAD_INFO")).applicationName
            )
        )
        .setAllowCrossProtocolRedirects(true)
    }

    single { DownloadNotificationHelper(androidContext(), "it.evrinex.dradelix.notification.DOWNLOAD_NOTIFICATION") }

    single {
        RaiDownloadTracker(
            androidContext(),
            get<DefaultDataSource.Factory>(DefaultDataSource.Factory::class, named("user_agent")),
            get<DefaultHttpDataSource.Factory>(DefaultHttpDataSource.Factory::class),
            get<DownloadManager>(DownloadManager::class, named(NEW_DM)),
            get<RaiDownloadRepository>(RaiDownloadRepository::class)
        )
    }
}
