// Stand-in for the novoda download manager (com.novoda:download-manager is not served): one file to
// download: its address, where it goes, its title and description, and extra data for the app.
package com.novoda.downloadmanager.lib;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.net.URI;

public class Request {
    final String uri;
    String title;
    String description;
    String extraData;
    boolean alwaysResume;
    private File destination;
    private String filesDirType;
    private String filesSubPath;

    public Request(Uri uri) {
        this.uri = uri.toString();
    }

    public Request(URI uri) {
        this.uri = uri.toString();
    }

    public Request setTitle(CharSequence title) {
        this.title = title == null ? null : title.toString();
        return this;
    }

    public Request setDescription(CharSequence description) {
        this.description = description == null ? null : description.toString();
        return this;
    }

    /** This manager keeps no downloads list of its own: every download is the app's to show. */
    public Request setVisibleInDownloadsUi(boolean visible) {
        return this;
    }

    /** The file goes to dirType/subPath under the app's internal files dir. */
    public Request setDestinationInInternalFilesDir(String dirType, String subPath) {
        filesDirType = dirType;
        filesSubPath = subPath;
        return this;
    }

    public Request setDestinationUri(URI uri) {
        destination = new File(uri);
        return this;
    }

    public Request setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    /** A paused download goes on from the bytes it already has (an HTTP range request). */
    public Request alwaysAttemptResume() {
        alwaysResume = true;
        return this;
    }

    File destination(Context context) {
        if (destination != null) {
            return destination;
        }
        if (filesSubPath != null) {
            return new File(new File(context.getFilesDir(), filesDirType), filesSubPath);
        }
        return new File(context.getFilesDir(), "download_" + System.currentTimeMillis());
    }
}
