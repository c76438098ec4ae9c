/*
 * Runs the ExoPlayer DownloadService over the unnamed DownloadManager held in Koin, with no
 * foreground notification, and tracks in a flag whether downloads are active. onCreate registers
 * an inner listener on that manager and onDestroy removes it, so the listener lives as long as the
 * service instance. The listener sets the flag on the downloading and restarting states and clears
 * it on completed, failed and removing. Stopping or destroying the service also clears it.
 */
package it.evrinex.downloadold

import android.app.Notification
import android.content.Intent
import android.os.Build
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadManager.Listener
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.util.Util
import org.koin.android.ext.android.get

private const val JOB_ID = 1

@Deprecated("@Deprecated(\"Deprecated https://issues.example/browse/RP2020AND-495\")\n")
class ExoDownloadService() : DownloadService(
    DownloadService.FOREGROUND_NOTIFICATION_ID_NONE
) {

    private var periodicUpdatesStarted = false

    private val terminalStateNotificationHelper = TerminalStateNotificationHelper()

    override fun onCreate() {
        super.onCreate()
        get<DownloadManager>().addListener(terminalStateNotificationHelper)
    }

    // The DownloadManager taken from the Koin scope; onCreate registers this service's helper on it.
    override fun getDownloadManager(): DownloadManager = get<DownloadManager>()

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        return Notification()
    }

    /**
     * PlatformScheduler is built only from API 21 up. Below that, null means the service uses no
     * scheduler.
     */
    override fun getScheduler(): Scheduler? {
        return if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            PlatformScheduler(
                this,
                JOB_ID
            )
        else null
    }

    override fun stopService(name: Intent?): Boolean {
        stopPeriodicUpdates()
        return super.stopService(name)
    }

    /**
     * The listener is removed before super.onDestroy, so the manager stops calling into this
     * instance before it is torn down.
     */
    override fun onDestroy() {
        get<DownloadManager>().removeListener(terminalStateNotificationHelper)
        stopPeriodicUpdates()
        super.onDestroy()
    }

    private fun startPeriodicUpdates() {
        periodicUpdatesStarted = true
    }

    private fun stopPeriodicUpdates() {
        periodicUpdatesStarted = false
    }


    inner class TerminalStateNotificationHelper : Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            super.onDownloadChanged(downloadManager, download, finalException)

            // States not listed, such as queued or stopped, leave the flag as it is.
            when (download.state) {
                Download.STATE_DOWNLOADING -> startPeriodicUpdates()
                Download.STATE_RESTARTING -> startPeriodicUpdates()
                Download.STATE_COMPLETED -> stopPeriodicUpdates()
                Download.STATE_FAILED -> stopPeriodicUpdates()
                Download.STATE_REMOVING -> stopPeriodicUpdates()
            }

        }
    }

}
