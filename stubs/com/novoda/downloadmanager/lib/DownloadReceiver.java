// Stand-in for the novoda download manager (com.novoda:download-manager is not served): the receiver of
// the manager's batch broadcasts (DownloadManager.ACTION_BATCH_COMPLETE / ACTION_BATCH_FAILED, with
// EXTRA_BATCH_ID), sent to the app's own package. The app's subclass, declared in its manifest, acts
// on them; the base only logs them.
package com.novoda.downloadmanager.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DownloadReceiver", intent.getAction() + " batch " + intent.getLongExtra(DownloadManager.EXTRA_BATCH_ID, -1));
    }
}
