package it.evrinex.downloadold

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import it.evrinex.downloadold.infrastracture.data.RaiDownloadRepository

/** Follows the downloads of the download manager (the download screens come with a later issue). */
class RaiDownloadTracker(
    private val context: Context,
    private val dataSourceFactory: DefaultDataSource.Factory,
    private val httpDataSourceFactory: DefaultHttpDataSource.Factory,
    private val downloadManager: DownloadManager,
    private val raiDownloadRepository: RaiDownloadRepository
)
