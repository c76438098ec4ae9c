// Stand-in for the novoda download manager (com.novoda:download-manager is not served): asked, once the
// server has announced a download's size, whether the download may go on; a refused one is paused.
package com.novoda.downloadmanager.lib;

import com.novoda.downloadmanager.Download;

public interface DownloadClientReadyChecker {
    boolean isAllowedToDownload(Download download);
}
