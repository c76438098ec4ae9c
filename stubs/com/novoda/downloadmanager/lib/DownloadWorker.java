// Stand-in for the novoda download manager (com.novoda:download-manager is not served): runs the queued
// downloads one at a time on a background thread: HTTP GET (a range request to resume when the request
// asks for it) into the destination file, progress into the store and the notification, the ready
// checker asked once the size is known, and a broadcast when a batch completes or fails. When no
// download is left it lets go of the app's modules (DestroyListener).
package com.novoda.downloadmanager.lib;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;

import com.novoda.downloadmanager.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class DownloadWorker {
    static final String NOTIFICATION_TAG = "novoda-download";
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final int PENDING = android.app.DownloadManager.STATUS_PENDING;
    private static final int RUNNING = android.app.DownloadManager.STATUS_RUNNING;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static boolean running;
    private static DownloadManagerModules modules;

    private DownloadWorker() {
    }

    /** The modules the application provides, fetched once while downloads run. */
    static synchronized DownloadManagerModules modules(Context context) {
        if (modules == null && context.getApplicationContext() instanceof DownloadManagerModules.Provider) {
            modules = ((DownloadManagerModules.Provider) context.getApplicationContext()).provideDownloadManagerModules();
        }
        return modules;
    }

    static synchronized void start(Context context) {
        if (!running) {
            running = true;
            final Context app = context.getApplicationContext();
            EXECUTOR.execute(() -> drain(app));
        }
    }

    private static void drain(Context context) {
        SQLiteDatabase db = DownloadDatabase.get(context).getWritableDatabase();
        ContentValues interrupted = new ContentValues();
        interrupted.put(DownloadDatabase.STATUS, PENDING);
        db.update(DownloadDatabase.TABLE, interrupted, DownloadDatabase.STATUS + " = " + RUNNING, null);
        while (true) {
            long id;
            synchronized (DownloadWorker.class) {
                id = nextPending(db);
                if (id == -1) {
                    running = false;
                    DownloadManagerModules done = modules;
                    modules = null;
                    if (done != null && done.destroyListener != null) {
                        done.destroyListener.onDownloadManagerModulesDestroyed();
                    }
                    return;
                }
            }
            run(context, db, id);
        }
    }

    private static long nextPending(SQLiteDatabase db) {
        try (Cursor cursor = db.query(DownloadDatabase.TABLE, new String[]{DownloadDatabase.ID},
                DownloadDatabase.STATUS + " = " + PENDING, null, null, null, DownloadDatabase.ID, "1")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private static void run(Context context, SQLiteDatabase db, long id) {
        String uri;
        File file;
        long batchId;
        String title;
        boolean alwaysResume;
        try (Cursor row = db.query(DownloadDatabase.TABLE, null, DownloadDatabase.ID + " = " + id, null, null, null, null)) {
            row.moveToFirst();
            uri = row.getString(row.getColumnIndexOrThrow(DownloadDatabase.URI));
            file = new File(row.getString(row.getColumnIndexOrThrow(DownloadDatabase.LOCAL_FILENAME)));
            batchId = row.getLong(row.getColumnIndexOrThrow(DownloadDatabase.BATCH_ID));
            title = row.getString(row.getColumnIndexOrThrow(DownloadDatabase.BATCH_TITLE));
            alwaysResume = row.getInt(row.getColumnIndexOrThrow(DownloadDatabase.ALWAYS_RESUME)) == 1;
        }
        if (!update(context, db, id, PENDING, RUNNING, 0, null, null)) {
            return;
        }
        DownloadManagerModules modules = modules(context);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        HttpURLConnection connection = null;
        try {
            long done = alwaysResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(context, db, id, batchId, code);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            done = append ? done : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            Download download = new Download(total);
            if (modules != null && modules.downloadClientReadyChecker != null
                    && !modules.downloadClientReadyChecker.isAllowedToDownload(download)) {
                update(context, db, id, RUNNING, android.app.DownloadManager.STATUS_PAUSED, android.app.DownloadManager.PAUSED_UNKNOWN, done, total);
                notifications.cancel(NOTIFICATION_TAG, (int) batchId);
                return;
            }
            if (!update(context, db, id, RUNNING, RUNNING, 0, done, total)) {
                return;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16 * 1024];
                long reported = System.currentTimeMillis();
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (System.currentTimeMillis() - reported >= PROGRESS_INTERVAL_MS) {
                        reported = System.currentTimeMillis();
                        if (!update(context, db, id, RUNNING, RUNNING, 0, done, total)) {
                            return;
                        }
                        notifyProgress(context, notifications, modules, download, batchId, title, done, total);
                    }
                }
            }
            if (update(context, db, id, RUNNING, android.app.DownloadManager.STATUS_SUCCESSFUL, 0, done, done)) {
                notifications.cancel(NOTIFICATION_TAG, (int) batchId);
                if (batchComplete(db, batchId)) {
                    broadcast(context, DownloadManager.ACTION_BATCH_COMPLETE, batchId);
                }
            }
        } catch (IOException e) {
            fail(context, db, id, batchId, android.app.DownloadManager.ERROR_HTTP_DATA_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Fails a running download (a paused or removed one stays as it is). */
    private static void fail(Context context, SQLiteDatabase db, long id, long batchId, int reason) {
        if (update(context, db, id, RUNNING, android.app.DownloadManager.STATUS_FAILED, reason, null, null)) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_TAG, (int) batchId);
            broadcast(context, DownloadManager.ACTION_BATCH_FAILED, batchId);
        }
    }

    private static boolean batchComplete(SQLiteDatabase db, long batchId) {
        try (Cursor cursor = db.query(DownloadDatabase.TABLE, new String[]{DownloadDatabase.ID},
                DownloadDatabase.BATCH_ID + " = " + batchId + " AND " + DownloadDatabase.STATUS + " != "
                        + android.app.DownloadManager.STATUS_SUCCESSFUL, null, null, null, null)) {
            return cursor.getCount() == 0;
        }
    }

    /**
     * Moves the row from one status to another, with its reason and, when given, its byte counts.
     * False when the row is no longer in the from status (the app paused or removed it meanwhile).
     */
    private static boolean update(Context context, SQLiteDatabase db, long id, int from, int status, int reason,
                                  Long bytesSoFar, Long totalSize) {
        ContentValues values = new ContentValues();
        values.put(DownloadDatabase.STATUS, status);
        values.put(DownloadDatabase.REASON, reason);
        if (bytesSoFar != null) {
            values.put(DownloadDatabase.BYTES_SO_FAR, bytesSoFar);
        }
        if (totalSize != null) {
            values.put(DownloadDatabase.TOTAL_SIZE, totalSize);
        }
        boolean updated = db.update(DownloadDatabase.TABLE, values,
                DownloadDatabase.ID + " = " + id + " AND " + DownloadDatabase.STATUS + " = " + from, null) > 0;
        context.getContentResolver().notifyChange(DownloadManager.CONTENT_URI, null);
        return updated;
    }

    private static void notifyProgress(Context context, NotificationManager notifications, DownloadManagerModules modules,
                                       Download download, long batchId, String title, long done, long total) {
        if (modules == null) {
            return;
        }
        NotificationCompat.Builder builder = modules.notificationInitialiser.initNotificationBuilder(context, notifications)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setProgress(total > 0 ? 100 : 0, total > 0 ? (int) (done * 100 / total) : 0, total <= 0);
        if (modules.downloadingNotificationCustomiser != null) {
            modules.downloadingNotificationCustomiser.customiseDownloading(download, builder);
        }
        notifications.notify(NOTIFICATION_TAG, (int) batchId, builder.build());
    }

    private static void broadcast(Context context, String action, long batchId) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(DownloadManager.EXTRA_BATCH_ID, batchId));
    }
}
