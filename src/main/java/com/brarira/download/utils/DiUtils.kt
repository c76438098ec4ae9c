/*
 * Builds the player's download objects on first request and keeps each in a field, so every caller
 * shares them. The getters chain: the tracker needs the DownloadManager, which needs the cache,
 * which needs the database provider. @Synchronized on each getter makes concurrent first calls get
 * one instance, and the reentrant monitor lets the nested getters run. getDataSourceFactory makes
 * a new factory on each call over the same cache, with no write sink, so playback reads downloaded
 * data without adding to the cache.
 */
package com.brarira.download.utils

import android.content.Context
import com.brarira.download.RaiDownloadTracker
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

/**
 * The player's download singletons: one database, one cache folder (SimpleCache allows one
 * instance per folder), one DownloadManager and its tracker.
 */
object DiUtils {
    /**
     * Null until their getter first runs; nothing here resets them.
     */
    private var databaseProvider: StandaloneDatabaseProvider? = null
    private var downloadCache: SimpleCache? = null
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: RaiDownloadTracker? = null

    /**
     * One HTTP factory serves both downloads and playback's upstream reads, following redirects
     * even between http and https.
     */
    private val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)

    @Synchronized
    private fun getDatabaseProvider(context: Context): StandaloneDatabaseProvider =
        databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    /**
     * NoOpCacheEvictor never evicts, so downloaded media stays until it is removed; the folder
     * lives under filesDir.
     */
    @Synchronized
    private fun getDownloadCache(context: Context): SimpleCache =
        downloadCache ?: SimpleCache(
            File(context.applicationContext.filesDir, "brarira_downloads"),
            NoOpCacheEvictor(),
            getDatabaseProvider(context)
        ).also { downloadCache = it }

    /**
     * The four-thread pool is created once, together with the manager.
     */
    @Synchronized
    private fun getDownloadManager(context: Context): DownloadManager =
        downloadManager ?: DownloadManager(
            context.applicationContext,
            getDatabaseProvider(context),
            getDownloadCache(context),
            httpDataSourceFactory,
            Executors.newFixedThreadPool(4)
        ).also { downloadManager = it }

    @Synchronized
    fun getDownloadTracker(context: Context): RaiDownloadTracker =
        downloadTracker ?: RaiDownloadTracker(getDownloadManager(context)).also { downloadTracker = it }

    /**
     * Reads downloaded media from the download cache; what it lacks (local subtitle files, missing
     * media) comes from its uri.
     */
    fun getDataSourceFactory(context: Context): DataSource.Factory =
        CacheDataSource.Factory()
            .setCache(getDownloadCache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, httpDataSourceFactory))
            .setCacheWriteDataSinkFactory(null)
}
