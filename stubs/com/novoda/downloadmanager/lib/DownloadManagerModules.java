// Stand-in for the novoda download manager (com.novoda:download-manager is not served): what the app
// (a Provider, as its Application class) hands the manager: notification customisers, the ready
// checker and the destroy listener.
package com.novoda.downloadmanager.lib;

import android.content.Context;

import com.novoda.downloadmanager.notifications.DownloadingNotificationCustomiser;
import com.novoda.downloadmanager.notifications.NotificationInitialiser;
import com.novoda.downloadmanager.notifications.QueuedNotificationCustomiser;

public final class DownloadManagerModules {

    public interface Provider {
        DownloadManagerModules provideDownloadManagerModules();
    }

    final NotificationInitialiser notificationInitialiser = new DefaultNotificationInitialiser();
    final QueuedNotificationCustomiser queuedNotificationCustomiser;
    final DownloadingNotificationCustomiser downloadingNotificationCustomiser;
    final DownloadClientReadyChecker downloadClientReadyChecker;
    final DestroyListener destroyListener;

    private DownloadManagerModules(Builder builder) {
        queuedNotificationCustomiser = builder.queuedNotificationCustomiser;
        downloadingNotificationCustomiser = builder.downloadingNotificationCustomiser;
        downloadClientReadyChecker = builder.downloadClientReadyChecker;
        destroyListener = builder.destroyListener;
    }

    public static final class Builder {
        private QueuedNotificationCustomiser queuedNotificationCustomiser;
        private DownloadingNotificationCustomiser downloadingNotificationCustomiser;
        private DownloadClientReadyChecker downloadClientReadyChecker;
        private DestroyListener destroyListener;

        private Builder() {
        }

        public static Builder from(Context context) {
            return new Builder();
        }

        public Builder withQueuedNotificationCustomiser(QueuedNotificationCustomiser customiser) {
            queuedNotificationCustomiser = customiser;
            return this;
        }

        public Builder withDownloadingNotificationCustomiser(DownloadingNotificationCustomiser customiser) {
            downloadingNotificationCustomiser = customiser;
            return this;
        }

        public Builder withDownloadClientReadyChecker(DownloadClientReadyChecker checker) {
            downloadClientReadyChecker = checker;
            return this;
        }

        public Builder withDestroyListener(DestroyListener listener) {
            destroyListener = listener;
            return this;
        }

        public DownloadManagerModules build() {
            return new DownloadManagerModules(this);
        }
    }
}
