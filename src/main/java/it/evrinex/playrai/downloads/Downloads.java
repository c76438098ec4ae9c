/*
 * Keeps a live map of download batches in sync with a download-manager cursor. The content
 * observer and a two-second poll both requery the cursor. Each requery runs onChanged, which
 * rebuilds the map and reports new, changed and removed batches to the listener. Close must be
 * called to unregister the observers and stop polling.
 */
package it.evrinex.playrai.downloads;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.util.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Downloads implements Closeable {

    /**
     * Called from onChanged, once for each new or changed row and once for each batch that has
     * left the cursor.
     */
    public interface Listener {
        public void onNewEntry(DownloadEntry entry);

        public void onEntryChanged(DownloadEntry entry);

        public void onEntryRemoved(DownloadEntry entry);
    }

    /**
     * The main-looper handler delivers content notifications and runs the poll timer, so requeries
     * happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by batch id, and replaced as a whole on each onChanged.
     */
    public HashMap<Long, DownloadEntry> entries = new HashMap<>();
    private Listener listener;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onInvalidated() {

        }

        @Override
        public void onChanged() {

            // Drops any pending poll, so at most one is ever queued.
            handler.removeCallbacks(timer);

            // A missing batch_id or batch_description column throws, but the other columns are
            // looked up without failing.
            int batchId = cursor.getColumnIndexOrThrow("batch_id");
            int batchName = cursor.getColumnIndexOrThrow("batch_description");
            int byteSoFar = cursor.getColumnIndex("bytes_so_far");
            int bytesTotal = cursor.getColumnIndex("total_size");
            int status = cursor.getColumnIndex("status");
            int reason = cursor.getColumnIndex("reason");
            int fileName = cursor.getColumnIndex("local_filename");

            HashMap<Long, DownloadEntry> oldLocations = entries;
            HashMap<Long, DownloadEntry> newEntries = new HashMap<>(oldLocations.size() + 1);

            boolean complete = true;
            for (boolean ok = cursor.moveToFirst(); ok; ok = cursor.moveToNext()) {

                Long id = cursor.getLong(batchId);
                boolean isNew = false;

                // Taking each row's id out of the old map leaves behind only vanished batches.
                // Example: old {1,2} with rows 2,3 gives new 3, a possible change for 2, and
                // removal of 1.
                DownloadEntry location = oldLocations.remove(id);
                if (location == null) {
                    location = new DownloadEntry(cursor.getString(batchName));
                    location.setId(id);
                    isNew = true;
                }

                newEntries.put(id, location);

                boolean changed = location.setFileName(cursor.getString(fileName));
                // The non-short-circuit | makes every setter run even after an earlier one has
                // reported a change.
                changed = location.setStatus(cursor.getInt(status)) | changed;
                changed = location.setReason(cursor.getInt(reason)) | changed;

                changed = location.setDownloaded(cursor.getLong(byteSoFar)) | changed;
                changed = location.setTotal(cursor.getLong(bytesTotal)) | changed;

                // Stays true only if every row is completed, and also on an empty cursor, which
                // stops polling.
                complete &= location.isCompleted();

                if (listener != null) {
                    if (isNew) {
                        listener.onNewEntry(location);
                    } else if (changed) {
                        listener.onEntryChanged(location);
                    }
                }

            }

            // entries still left in the old map are no longer in the cursor
            if (listener != null) {
                for (DownloadEntry d : oldLocations.values()) {
                    listener.onEntryRemoved(d);
                }
            }

            entries = newEntries;
            // keep polling while some download is still running
            if (!complete) {
                // Requeries again after 2000 ms.
                handler.postDelayed(timer, 2000);
            }

        }
    };

    final private ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            cursor.requery();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            cursor.requery();
        }
    };

    final private Runnable timer = new Runnable() {
        @Override
        public void run() {
            cursor.requery();
        }
    };

    private final Cursor cursor;

    /**
     * Runs onChanged once to fill entries at construction, when no listener is set yet, so no
     * callbacks fire.
     */
    public Downloads(Cursor cursor) {
        this.cursor = cursor;
        cursor.registerDataSetObserver(dataSetObserver);
        cursor.registerContentObserver(contentObserver);
        dataSetObserver.onChanged();
    }


    @Override
    public void close() throws IOException {
        cursor.unregisterDataSetObserver(dataSetObserver);
        cursor.unregisterContentObserver(contentObserver);
        handler.removeCallbacks(timer);
        IOUtils.close(cursor);
    }

    /**
     * Batches are matched by video URL, and TextUtils.equals counts two null URLs as equal.
     */
    boolean contains(Episode episode) {
        for (DownloadEntry de : entries.values()) {
            if (TextUtils.equals(de.getVideoUrl(), episode.getVideoUrl())) return true;
        }
        return false;
    }

    /**
     * The first match in progress, completed or paused picks the label. A match in none of these
     * states continues the search, and no match returns the default label.
     */
    String containsInDownload(Episode episode) {
        for (DownloadEntry de : entries.values()) {
            if (TextUtils.equals(de.getVideoUrl(), episode.getVideoUrl())) {
                if (de.isInProgress()) return "In download";
                else if (de.isCompleted()) return "Scaricato";
                else if (de.isPaused()) return "In pausa";
            }
        }
        return "Guarda Offline";
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void finalize() throws Throwable {
        IOUtils.close(cursor);
        handler.removeCallbacks(timer);
        super.finalize();
    }

    /**
     * Returns a copy, so the caller may change it freely; its order follows the HashMap's.
     */
    public List<DownloadEntry> getEntries() {
        return new ArrayList<>(entries.values());
    }

    void update() {
        cursor.requery();
    }

}
