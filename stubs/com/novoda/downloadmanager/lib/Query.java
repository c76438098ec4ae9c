// Stand-in for the novoda download manager (com.novoda:download-manager is not served): which downloads
// DownloadManager.query returns (all, or those of one batch).
package com.novoda.downloadmanager.lib;

public final class Query {
    private long batchId = -1;

    public Query setFilterByBatchId(long batchId) {
        this.batchId = batchId;
        return this;
    }

    String selection() {
        return batchId == -1 ? null : DownloadDatabase.BATCH_ID + " = " + batchId;
    }
}
