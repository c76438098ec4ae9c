// Stand-in for the novoda download manager (com.novoda:download-manager is not served): told when the
// manager has no download left to run and lets go of the modules the app provided.
package com.novoda.downloadmanager.lib;

public interface DestroyListener {
    void onDownloadManagerModulesDestroyed();
}
