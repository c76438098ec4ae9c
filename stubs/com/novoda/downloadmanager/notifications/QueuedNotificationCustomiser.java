// Stand-in for the novoda download manager (com.novoda:download-manager is not served): the app's
// touch on the notification of a queued download.
package com.novoda.downloadmanager.notifications;

import android.support.v4.app.NotificationCompat;

import com.novoda.downloadmanager.Download;

public interface QueuedNotificationCustomiser {
    void customiseQueued(Download download, NotificationCompat.Builder builder);
}
