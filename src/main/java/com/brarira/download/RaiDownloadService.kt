/*
 * Runs downloads as an ExoPlayer foreground service whose download manager and notification helper
 * come from DiUtils. A platform job scheduler lets the service restart work once its requirements
 * are met. The foreground progress notification is rebuilt from the current download list. The
 * inner listener turns completed and failed downloads into separate notifications, and both paths
 * clear default effects and sound before Android O.
 */
package com.brarira.download

import android.app.Notification
import android.content.Context
import android.os.Build
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.util.NotificationUtil
import com.brarira.R
import com.brarira.download.utils.DiUtils
import com.brarira.download.utils.toRaiDownloadItem

/**
 * The arguments are the foreground notification id, the default update interval, the channel id
 * and name, and 0 for no channel description resource.
 */
class RaiDownloadService: DownloadService(
        45312,
        DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        "it.evrinex.dradelix.notification.DOWNLOAD_NOTIFICATION",
        R.string.exo_download_notification_channel_name,
        0) {

  override fun getDownloadManager(): DownloadManager =
          DiUtils.getDownloadManager(context = this)

  /**
   * PlatformScheduler registers its job under JOB_ID for this service.
   */
  override fun getScheduler(): Scheduler = PlatformScheduler(this, JOB_ID)

  override fun getForegroundNotification(
          downloads: MutableList<Download>
          ,notMetRequirements: Int

  ): Notification {
    // The progress notification reports the requirements that are currently not met
    return DiUtils.getDownloadNotificationHelper(this).buildProgressNotification(
            this, R.drawable.ic_download, null, null, downloads, notMetRequirements
    ).apply {
      // Before O there are no notification channels, so default sound, vibration and lights would
      // apply on each progress update unless cleared here.
      if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        defaults = 0
        sound = null
      }
    }
  }

  companion object {
    private const val JOB_ID = 1
  }

  inner class TerminalStateNotificationHelper(private val context: Context, private var nextNotificationId: Int) :
          DownloadManager.Listener {
    override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
    ) {
      super.onDownloadChanged(downloadManager, download, finalException)

      download.request.data.toRaiDownloadItem()
      val helper = DiUtils.getDownloadNotificationHelper(context)
      // Only completed and failed states produce a notification; any other state returns without
      // posting.
      val notification: Notification = when (download.state) {
        Download.STATE_COMPLETED -> {
          helper.buildDownloadCompletedNotification(
                  this@RaiDownloadService
                  ,R.drawable.ic_download_completed
                  , null
                  , ""
          )
        }
        Download.STATE_FAILED -> {
          helper.buildDownloadFailedNotification(
                  this@RaiDownloadService
                  , R.drawable.ic_download_completed
                  , null
                  , ""
          )
        }
        else -> return
      }.apply {
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          defaults = 0
          sound = null
        }
      }

      // The id increments after each post, so every terminal notification gets its own id and none
      // replaces another; starting at 2, a completion posts id 2 and the next failure id 3.
      NotificationUtil.setNotification(
              this@RaiDownloadService
              ,nextNotificationId++
              , notification
      )
    }
  }
}
