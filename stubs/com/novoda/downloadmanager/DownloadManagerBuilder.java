// Stand-in for the novoda download manager's builder (com.novoda:download-manager is not served).
package com.novoda.downloadmanager;

import android.content.Context;

import com.novoda.downloadmanager.lib.DownloadManager;

public final class DownloadManagerBuilder {
    private final Context context;

    private DownloadManagerBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManagerBuilder from(Context context) {
        return new DownloadManagerBuilder(context);
    }

    public DownloadManager build() {
        return new DownloadManager(context);
    }
}
