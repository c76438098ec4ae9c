/*
 * Runs Media3 downloads as a foreground service, taking its DownloadManager, tracker and
 * notification helper from DiUtils. On creation it resumes downloads. It shows a progress
 * notification built from the current download list. It uses a platform job scheduler so work can
 * restart when requirements are met. When the app's task is removed, it pauses work and stops
 * itself.
 */
package com.brentvatne.exoplayer.download

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import com.brentvatne.exoplayer.download.utils.DiUtils
import com.brentvatne.react.R

/**
 * The arguments are the notification id, the default update interval, the channel id, the channel
 * name resource, and 0, which gives the channel no description.
 */
@OptIn(UnstableApi::class)
class RaiDownloadService : DownloadService(
    45312,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    "it.evrinex.dradelix.notification.DOWNLOAD_NOTIFICATION",
    R.string.exo_download_notification_channel_name,
    0
) {
    override fun getDownloadManager(): DownloadManager = DiUtils.getDownloadManager(this)

    override fun onCreate() {
        super.onCreate()
        // This undoes the pause applied in onTaskRemoved, so downloads paused when the task went
        // away continue once the service is created again.
        downloadManager.resumeDownloads()
    }

    override fun getScheduler(): Scheduler = PlatformScheduler(this, JOB_ID)

    override fun getForegroundNotification(
        downloads: List<Download>,
        notMetRequirements: Int
    ): Notification {
        val notification = DiUtils.getDownloadNotificationHelper(this)
            .buildProgressNotification(this, R.drawable.ic_download, null, null, downloads, notMetRequirements)
        // Before Android O, sound and default effects are cleared so that each progress update
        // stays silent. From O onward, the channel settings govern this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.defaults = 0
            notification.sound = null
        }
        return notification
    }



    /**
     * Tracking stops and downloads pause first. Only then does the service leave the foreground
     * and stop. The shared manager is kept so that it can be used again.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        Log.d("DownloadManagerModule", "onTaskRemoved - stop downloads")
        DiUtils.getDownloadTracker(this).stopAllDownloadsAndTracking(this)
        downloadManager.pauseDownloads()
        // Passing true also removes the notification.
        stopForeground(true)
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    companion object {
        /**
         * This is the job id used by PlatformScheduler. It must not clash with other scheduled
         * jobs in the app.
         */
        private const val JOB_ID = 1
    }
}
