/*
 * Runs the download service for the Koin DownloadManager named NEW_DM. It shows a progress
 * notification while downloads run, and a separate notification when a download completes or
 * fails. The base class gets foreground id 45312, the default update interval, and a notification
 * channel with the given id and name resource. Each instance attaches an inner listener to the
 * manager in onCreate and detaches it in onDestroy. The listener reads the item title from the
 * request data and posts each terminal notification under a new id from a shared counter.
 */
package it.evrinex.downloadold

import android.app.Notification
import android.os.Build
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadManager.Listener
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.NotificationUtil
import it.evrinex.R
import it.evrinex.downloadold.utils.toRaiDownloadItem
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class RaiDownloadService :
    DownloadService(
        45312,
        DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        "it.evrinex.dradelix.notification.DOWNLOAD_NOTIFICATION",
        R.string.exo_download_notification_channel_name,
        0
    ) {
    companion object {
        private const val JOB_ID = 1
        // Terminal notifications start one above the foreground id, so they never replace the
        // progress notification; the count goes on from one instance of the service to the next.
        private var nextNotificationId = 45313
    }

    /**
     * The same Koin helper builds the progress notification and the completed and failed ones.
     */
    private val downloadNotificationHelper =
        get<DownloadNotificationHelper>()

    /**
     * Holds the manager that the listener was added to, so onDestroy removes it from that same
     * instance; null before onCreate and after onDestroy.
     */
    private var terminalStateManager: DownloadManager? = null
    private val terminalStateListener = TerminalStateNotificationHelper()

    override fun getDownloadManager(): DownloadManager {
        // Fetched by its qualifier, so it is a different Koin binding from the unnamed
        // DownloadManager that ExoDownloadService uses.
        return get<DownloadManager>(named("NEW_DM"))
    }

    override fun onCreate() {
        super.onCreate()
        // getDownloadManager() runs for the first instance of the service in a process only, so
        // each instance adds its listener here, and onDestroy removes it.
        terminalStateManager = get<DownloadManager>(named("NEW_DM")).also { it.addListener(terminalStateListener) }
    }

    override fun onDestroy() {
        terminalStateManager?.removeListener(terminalStateListener)
        terminalStateManager = null
        super.onDestroy()
    }

    /**
     * Unlike ExoDownloadService, this service builds the scheduler on every API level.
     */
    override fun getScheduler(): Scheduler? {
        return PlatformScheduler(
            this,
            JOB_ID
        )
    }

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {

        val notification = downloadNotificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_download,  //Small Icon
            null,                       // PendingIntent
            null,                        // Message
            downloads,
            notMetRequirements
        )

        // Before Android O there are no channels to hold sound and vibration settings, so the
        // defaults and sound are cleared on the notification itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.defaults = 0
            notification.sound = null
        }

        return notification
    }

    inner class TerminalStateNotificationHelper : Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            super.onDownloadChanged(downloadManager, download, finalException)
            // When toRaiDownloadItem gives null, the notification is posted without a title.
            val item = download.request.data.toRaiDownloadItem()

            // Only the completed and failed states post anything; every other state returns before
            // the notification code runs.
            val notification = when (download.state) {
                Download.STATE_COMPLETED -> downloadNotificationHelper.buildDownloadCompletedNotification(
                    this@RaiDownloadService,
                    R.drawable.ic_download_completed,  //Small Icon
                    null,                       // PendingIntent
                    item?.title
                )
                Download.STATE_FAILED -> downloadNotificationHelper.buildDownloadFailedNotification(
                    this@RaiDownloadService,
                    R.drawable.ic_download_completed,  //Small Icon
                    null,                       // PendingIntent
                    item?.title
                )
                else -> return
            }

            // Same pre-O muting as the progress notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.defaults = 0
                notification.sound = null
            }
            // Each post takes a new id, so earlier results stay visible.
            NotificationUtil.setNotification(
                this@RaiDownloadService,
                nextNotificationId++,
                notification
            )

        }
    }
}
