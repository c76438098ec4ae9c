/*
 * Sets the notification look for queued and running downloads. Both paths go through customise,
 * which sets the shared icon and the app-name title, and then each adds its own status text.
 */
package it.evrinex.playrai.downloads;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.novoda.downloadmanager.Download;
import com.novoda.downloadmanager.notifications.DownloadingNotificationCustomiser;
import com.novoda.downloadmanager.notifications.QueuedNotificationCustomiser;

import it.evrinex.R;

/** The app's look of the download notifications: its icon and name, and whether the download waits or runs. */
public class DownloadNotificationCustomiser implements QueuedNotificationCustomiser, DownloadingNotificationCustomiser {

    private final Context context;

    public DownloadNotificationCustomiser(Context context) {
        // The application context is kept so the customiser does not hold on to an activity that
        // passed itself in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void customiseQueued(Download download, NotificationCompat.Builder builder) {
        customise(builder).setContentText(context.getString(R.string.download_queued));
    }

    @Override
    public void customiseDownloading(Download download, NotificationCompat.Builder builder) {
        customise(builder).setContentText(context.getString(R.string.downloading));
    }

    private NotificationCompat.Builder customise(NotificationCompat.Builder builder) {
        // Returns the same builder, so the callers can chain setContentText on it.
        return builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(context.getString(R.string.app_name));
    }
}
