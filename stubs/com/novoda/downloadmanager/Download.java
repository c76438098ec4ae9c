// Stand-in for the novoda download manager's Download (com.novoda:download-manager is not served): the
// download that the DownloadClientReadyChecker and the notification customisers are shown.
package com.novoda.downloadmanager;

public final class Download {
    private final long totalSize;

    public Download(long totalSize) {
        this.totalSize = totalSize;
    }

    /** Size in bytes, as the server announced it; -1 when unknown. */
    public long getTotalSize() {
        return totalSize;
    }
}
