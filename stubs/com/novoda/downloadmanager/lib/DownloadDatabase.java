// Stand-in for the novoda download manager (com.novoda:download-manager is not served): the store of
// downloads and their state, one row per file, an SQLite table whose column names are those the app's
// cursors read. Status and reason take the values of android.app.DownloadManager.
package com.novoda.downloadmanager.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDatabase extends SQLiteOpenHelper {
    static final String TABLE = "downloads";
    static final String ID = "_id";
    static final String BATCH_ID = "batch_id";
    static final String BATCH_TITLE = "batch_title";
    static final String BATCH_DESCRIPTION = "batch_description";
    static final String URI = "uri";
    static final String LOCAL_FILENAME = "local_filename";
    static final String EXTRA_DATA = "extra_data";
    static final String STATUS = "status";
    static final String REASON = "reason";
    static final String BYTES_SO_FAR = "bytes_so_far";
    static final String TOTAL_SIZE = "total_size";
    static final String ALWAYS_RESUME = "always_resume";

    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
    }

    static synchronized DownloadDatabase get(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BATCH_ID + " INTEGER, " + BATCH_TITLE + " TEXT, " + BATCH_DESCRIPTION + " TEXT, "
                + URI + " TEXT, " + LOCAL_FILENAME + " TEXT, " + EXTRA_DATA + " TEXT, "
                + STATUS + " INTEGER, " + REASON + " INTEGER DEFAULT 0, " + BYTES_SO_FAR + " INTEGER DEFAULT 0, "
                + TOTAL_SIZE + " INTEGER DEFAULT -1, " + ALWAYS_RESUME + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
