// Stand-in for the novoda download manager (com.novoda:download-manager is not served): queues
// downloads in its store, runs them one at a time over HTTP into app storage (DownloadWorker), lets the
// app pause, resume and remove batches, and answers queries with a cursor that follows the store.
package com.novoda.downloadmanager.lib;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.novoda.downloadmanager.Authority;
import com.novoda.downloadmanager.Download;

import java.io.File;

public class DownloadManager {
    public static final String ACTION_BATCH_COMPLETE = "com.novoda.downloadmanager.action.BATCH_COMPLETE";
    public static final String ACTION_BATCH_FAILED = "com.novoda.downloadmanager.action.BATCH_FAILED";
    public static final String EXTRA_BATCH_ID = "com.novoda.downloadmanager.extra.BATCH_ID";
    static final Uri CONTENT_URI = Uri.parse("content://" + Authority.AUTHORITY + "/downloads");

    private final Context context;
    private final DownloadDatabase database;

    public DownloadManager(Context context) {
        this.context = context;
        database = DownloadDatabase.get(context);
    }

    /** Queues the request as a batch of its own; returns the batch id. */
    public long enqueue(Request request) {
        SQLiteDatabase db = database.getWritableDatabase();
        long batchId = insert(db, request, -1, request.title, request.description, android.app.DownloadManager.STATUS_PENDING);
        notifyChange();
        showQueuedNotification(batchId, request.title);
        DownloadWorker.start(context);
        return batchId;
    }

    /** Records files already downloaded (their destinations) as a completed batch; returns its id. */
    public long addCompletedBatch(RequestBatch batch) {
        SQLiteDatabase db = database.getWritableDatabase();
        long batchId = -1;
        for (Request request : batch.requests) {
            long id = insert(db, request, batchId, batch.title, batch.description, android.app.DownloadManager.STATUS_SUCCESSFUL);
            batchId = batchId == -1 ? id : batchId;
        }
        notifyChange();
        return batchId;
    }

    private long insert(SQLiteDatabase db, Request request, long batchId, String title, String description, int status) {
        File file = request.destination(context);
        ContentValues values = new ContentValues();
        values.put(DownloadDatabase.BATCH_TITLE, title);
        values.put(DownloadDatabase.BATCH_DESCRIPTION, description);
        values.put(DownloadDatabase.URI, request.uri);
        values.put(DownloadDatabase.LOCAL_FILENAME, file.getAbsolutePath());
        values.put(DownloadDatabase.EXTRA_DATA, request.extraData);
        values.put(DownloadDatabase.STATUS, status);
        values.put(DownloadDatabase.ALWAYS_RESUME, request.alwaysResume ? 1 : 0);
        if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
            values.put(DownloadDatabase.BYTES_SO_FAR, file.length());
            values.put(DownloadDatabase.TOTAL_SIZE, file.length());
        }
        long id = db.insert(DownloadDatabase.TABLE, null, values);
        ContentValues batch = new ContentValues();
        batch.put(DownloadDatabase.BATCH_ID, batchId == -1 ? id : batchId);
        db.update(DownloadDatabase.TABLE, batch, DownloadDatabase.ID + " = ?", new String[]{String.valueOf(id)});
        return id;
    }

    /** The downloads the query selects, one row per file; the cursor requeries as the store changes. */
    public Cursor query(Query query) {
        Cursor cursor = database.getReadableDatabase().query(DownloadDatabase.TABLE, null, query.selection(),
                null, null, null, DownloadDatabase.ID);
        cursor.setNotificationUri(context.getContentResolver(), CONTENT_URI);
        return cursor;
    }

    /** Removes the batches and their files; a running one stops. */
    public int removeBatches(long... batchIds) {
        SQLiteDatabase db = database.getWritableDatabase();
        int removed = 0;
        for (long batchId : batchIds) {
            String[] args = {String.valueOf(batchId)};
            try (Cursor files = db.query(DownloadDatabase.TABLE, new String[]{DownloadDatabase.LOCAL_FILENAME},
                    DownloadDatabase.BATCH_ID + " = ?", args, null, null, null)) {
                while (files.moveToNext()) {
                    new File(files.getString(0)).delete();
                }
            }
            removed += db.delete(DownloadDatabase.TABLE, DownloadDatabase.BATCH_ID + " = ?", args);
            cancelNotification(batchId);
        }
        notifyChange();
        return removed;
    }

    public void pauseBatch(long batchId) {
        setStatus(batchId, android.app.DownloadManager.STATUS_PAUSED, DownloadDatabase.STATUS + " IN ("
                + android.app.DownloadManager.STATUS_PENDING + ", " + android.app.DownloadManager.STATUS_RUNNING + ")");
        cancelNotification(batchId);
    }

    public void resumeBatch(long batchId) {
        setStatus(batchId, android.app.DownloadManager.STATUS_PENDING,
                DownloadDatabase.STATUS + " = " + android.app.DownloadManager.STATUS_PAUSED);
        DownloadWorker.start(context);
    }

    private void setStatus(long batchId, int status, String where) {
        ContentValues values = new ContentValues();
        values.put(DownloadDatabase.STATUS, status);
        values.put(DownloadDatabase.REASON, 0);
        database.getWritableDatabase().update(DownloadDatabase.TABLE, values,
                DownloadDatabase.BATCH_ID + " = ? AND " + where, new String[]{String.valueOf(batchId)});
        notifyChange();
    }

    private void notifyChange() {
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    private void showQueuedNotification(long batchId, String title) {
        DownloadManagerModules modules = DownloadWorker.modules(context);
        if (modules == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = modules.notificationInitialiser.initNotificationBuilder(context, manager)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(0, 0, true);
        if (modules.queuedNotificationCustomiser != null) {
            modules.queuedNotificationCustomiser.customiseQueued(new Download(-1), builder);
        }
        manager.notify(DownloadWorker.NOTIFICATION_TAG, (int) batchId, builder.build());
    }

    private void cancelNotification(long batchId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(DownloadWorker.NOTIFICATION_TAG, (int) batchId);
    }
}
