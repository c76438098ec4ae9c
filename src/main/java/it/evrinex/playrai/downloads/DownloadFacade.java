/*
 * Wraps a library download manager for episodes. Public start checks eligibility, fetches the
 * playable Video and enqueues a request whose description is a serialised DownloadEntry. Downloads
 * is built lazily from a query cursor, refreshed after remove, and released by close. Pause,
 * resume and remove act on the entry id as a batch id. Loading the class first moves every
 * download in the system DownloadManager into the library.
 */
package it.evrinex.playrai.downloads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.novoda.downloadmanager.DownloadManagerBuilder;
import com.novoda.downloadmanager.lib.DownloadManager;
import com.novoda.downloadmanager.lib.Query;
import com.novoda.downloadmanager.lib.Request;
import com.novoda.downloadmanager.lib.RequestBatch;

import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class DownloadFacade implements Closeable {
    static {
        // Runs once per class load, before any instance exists.
        migrateFromSystemDownloadManageer();
    }

    private final DownloadManager downloadManager;
    private Downloads downloads;
    private Request request;
    private DownloadEntry downloadEntry;

    public DownloadFacade(Context context) {
       this.downloadManager = DownloadManagerBuilder.from(context).build();
    }

    public static boolean isDownloadableContent(Episode mediaPlaylistItem) {
        // Requires a valid episode with download rights and current availability. All three must
        // hold.
        return mediaPlaylistItem.isValid() && mediaPlaylistItem.getRights().isDownloadAllowed() && mediaPlaylistItem.getAvailability().isAvailable();
    }

    public boolean isPresentInDownloadList(Episode mediaPlaylistItem) {
        return isDownloadableContent(mediaPlaylistItem) && getDownloads().contains(mediaPlaylistItem);
    }

    /**
     * The bounded type lets the same object serve as both the success and the error callback. The
     * order is: reject content that cannot be downloaded, report success at once if it is already
     * listed, and otherwise fetch the video entry before enqueueing.
     */
    public <T extends Response.Listener<Void> & Response.ErrorListener> void start(@NonNull Episode episode, @NonNull T listener, String trackID) {
        if(!isDownloadableContent(episode)) {
            listener.onErrorResponse(new VolleyError("Not downloadable content"));
            return;
        }

        if (isPresentInDownloadList(episode)) {
            listener.onResponse(null);
            return;
        }

        Application.getConnectivityManager().getDownloadEntry(episode.getVideoUrl(), new Response.Listener<Video>() {
            @Override
            public void onResponse(Video video) {
                // Presence is checked again because the download list may have changed while the
                // network request was pending.
                if(!isPresentInDownloadList(episode))
                    start(episode, video, trackID);

                listener.onResponse(null);
            }
        }, (Response.ErrorListener) listener);
    }

    private void start(Episode episode, PlaylistItem playlistItem, String trackID)
    {
        downloadEntry = new DownloadEntry(episode, playlistItem.getUrl(), trackID);

        final Uri uri = Uri.parse(playlistItem.getUrl());

        this.request = new Request(uri);
        this.request.setTitle(downloadEntry.getTitle());
        this.request.setDescription(downloadEntry.toString());
        this.request.setVisibleInDownloadsUi(false);
        // The millisecond suffix gives each enqueued file its own name.
        this.request.setDestinationInInternalFilesDir(Environment.DIRECTORY_MOVIES, "evrinex_" + System.currentTimeMillis());
        // Drops the last five characters of the episode URL, so a URL ending in .html loses that
        // suffix.
        this.request.setExtraData("app:" + episode.getUrl().substring(0, episode.getUrl().length() - 5));
        this.request.alwaysAttemptResume();

        downloadManager.enqueue(this.request);
    }

    /**
     * Queries once and caches the result until close. Later changes are picked up only through
     * update, as in remove.
     */
    public Downloads getDownloads() {
        if(this.downloads == null) {
            downloads = new Downloads(downloadManager.query(new Query()));}
        return downloads;
    }


    public void remove(DownloadEntry entry) {
        // Removes the batch first, then the local file, then refreshes the cached list so it no
        // longer shows the entry.
        downloadManager.removeBatches(entry.getId());
        entry.delete();
        getDownloads().update();
    }

    @Override
    public void close() throws IOException {
        if (downloads != null) {
            downloads.close();
        }
    }

    public void pause(DownloadEntry entry) {
        downloadManager.pauseBatch(entry.getId());
    }

    public void restart(DownloadEntry entry) {
        // Enqueues a new download of the stream URL stored in the entry, with a fresh destination
        // file, instead of resuming the old batch.
        final Uri uri = Uri.parse(entry.getUriChromecast());
        this.request = new Request(uri);
        this.request.setTitle(entry.getTitle());
        this.request.setDescription(entry.toString());
        this.request.setVisibleInDownloadsUi(false);
        this.request.setDestinationInInternalFilesDir(Environment.DIRECTORY_MOVIES, "evrinex_" + System.currentTimeMillis());
        this.request.alwaysAttemptResume();
        downloadManager.enqueue(this.request);
    }

    public void resume(DownloadEntry entry) {
        downloadManager.resumeBatch(entry.getId());
    }


    /**
     * Each row is copied into the private "downloads" directory, registered as an already
     * completed batch, then removed from the system manager. Field reads and the copy are each
     * caught and logged, so a bad row still gets registered. The cursor is closed in the finally
     * block.
     */
    private static void migrateFromSystemDownloadManageer() {
        DownloadManager downloadManager = DownloadManagerBuilder.from(Application.getInstance()).build();
        android.app.DownloadManager systemDownloadManager = (android.app.DownloadManager) Application.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Query systemDownloadQUery = new android.app.DownloadManager.Query();
        Cursor cursor = systemDownloadManager.query(systemDownloadQUery);
        try {
        int columnId = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_ID);
        int columnUri = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_URI);
        int columnTitle = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TITLE);
        int columnDescription = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_DESCRIPTION);
        // Uses getColumnIndex rather than the throwing variant, so a missing column leads to a
        // caught failure when the row is read.
        int columnFileName = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_FILENAME);

        for(boolean moveToFirst = cursor.moveToFirst(); moveToFirst; moveToFirst = cursor.moveToNext()) {
            URI uri;
            File source;
            File destination;
            String description = null;
            String title = null;

            try { uri = URI.create(cursor.getString(columnUri)); } catch (Exception e) { Logger.error(e); uri = URI.create("http://fake.mp4"); }
            try { source = new File(cursor.getString(columnFileName)); } catch (Exception e) { Logger.error(e); source = new File("fake"); }
            try { destination = new File(Application.getInstance().getDir("downloads", Context.MODE_PRIVATE), source.getName()); } catch (Exception e) { Logger.error(e); destination = new File(""); }
            try { description = cursor.getString(columnDescription); } catch (Exception e) { Logger.error(e); }
            try { title = cursor.getString(columnTitle); } catch (Exception e) { Logger.error(e); }

            Request request = new Request(uri);

            request.setTitle(title != null ? title : "title");
            request.setDescription(description != null ? description : "description");
            URI.create("");
            try { copyFile(source, destination); } catch (Exception e) { Logger.error(e); }
            request.setDestinationUri(destination.toURI());
            request.setVisibleInDownloadsUi(false);
            RequestBatch requestBatch = new RequestBatch.Builder().withTitle(title != null ? title : "title").withDescription(description != null ? description : "description").build();
            requestBatch.addRequest(request);

            downloadManager.addCompletedBatch(requestBatch);

            // The system entry is removed only after the batch has been added to the library.
            systemDownloadManager.remove(cursor.getLong(columnId));
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * Streams in 8 KB chunks. The nested finally blocks close both streams even when a read or
     * write fails.
     */
    private static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public String getDownloadState(Episode episode)
    {
        return getDownloads().containsInDownload(episode);
    }
}
