/*
 * Builds the download objects on first request and keeps each in a field for the rest of the
 * process. getDownloadTracker builds the DownloadManager, which builds the cache, which builds the
 * database provider. @Synchronized on every getter gives concurrent first callers one instance,
 * and the reentrant monitor lets these nested getters run. The licence workers reach the tracker
 * through here as well.
 */
package com.brentvatne.exoplayer.download.utils

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import com.brentvatne.exoplayer.download.RaiDownloadTracker
import java.io.File
import java.util.concurrent.Executors

/**
 * The download singletons of the app: one database, one cache folder (SimpleCache allows one
 * instance per folder), one DownloadManager, notification helper and tracker.
 */
@OptIn(UnstableApi::class)
object DiUtils {
    /**
     * Channel id handed to the notification helper for the download notifications.
     */
    private const val CHANNEL_ID = "it.evrinex.dradelix.notification.DOWNLOAD_NOTIFICATION"

    private var databaseProvider: StandaloneDatabaseProvider? = null
    private var downloadCache: SimpleCache? = null
    private var downloadManager: DownloadManager? = null
    private var notificationHelper: DownloadNotificationHelper? = null
    /**
     * Built once, so the tracker's constructor adds its DownloadManager listener only once.
     */
    private var downloadTracker: RaiDownloadTracker? = null

    @Synchronized
    private fun getDatabaseProvider(context: Context): StandaloneDatabaseProvider =
        databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    /**
     * Its downloads folder differs from the one the com.brarira DiUtils uses, so the two
     * SimpleCache instances never share a folder.
     */
    @Synchronized
    private fun getDownloadCache(context: Context): SimpleCache =
        downloadCache ?: SimpleCache(
            File(context.applicationContext.filesDir, "downloads"),
            NoOpCacheEvictor(),
            getDatabaseProvider(context)
        ).also { downloadCache = it }

    /**
     * The four-thread pool is created once, together with the manager.
     */
    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager =
        downloadManager ?: DownloadManager(
            context.applicationContext,
            getDatabaseProvider(context),
            getDownloadCache(context),
            DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true),
            Executors.newFixedThreadPool(4)
        ).also { downloadManager = it }

    /**
     * Takes the application context, so the kept helper holds no activity.
     */
    @Synchronized
    fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper =
        notificationHelper ?: DownloadNotificationHelper(context.applicationContext, CHANNEL_ID)
            .also { notificationHelper = it }

    @Synchronized
    fun getDownloadTracker(context: Context): RaiDownloadTracker =
        downloadTracker ?: RaiDownloadTracker(getDownloadManager(context))
            .also { downloadTracker = it }
}
