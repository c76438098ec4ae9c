/*
 * Builds notification builders for downloads, first registering a silent default-importance
 * channel when running on Android O or later with a non-null notification manager.
 */
package com.novoda.downloadmanager.lib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.novoda.downloadmanager.notifications.NotificationInitialiser;

class DefaultNotificationInitialiser implements NotificationInitialiser {
    private static final String NOTIFICATION_DOWNLOAD = "DOWNLOAD_DRADELIX";

    @Override
    public NotificationCompat.Builder initNotificationBuilder(Context context, NotificationManager notificationManager) {
        String channelId = "";

        // Below O, or with a null manager, no channel is registered and the builder keeps the
        // initial channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_DOWNLOAD,
                    "DradeLix Download",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Clearing the sound keeps notifications posted on this channel silent.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            channelId = NOTIFICATION_DOWNLOAD;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        return notificationBuilder;
    }
}
