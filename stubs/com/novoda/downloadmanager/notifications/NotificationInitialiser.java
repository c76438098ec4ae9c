// Stand-in for the novoda download manager (com.novoda:download-manager is not served): makes the
// builder of the download notifications (lib.DefaultNotificationInitialiser is the one used).
package com.novoda.downloadmanager.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public interface NotificationInitialiser {
    NotificationCompat.Builder initNotificationBuilder(Context context, NotificationManager notificationManager);
}
