/*
 * Handles download-manager broadcasts after the base receiver has processed them. A batch-complete
 * broadcast looks up that batch's first row, derives a tracking page from its extra_data column
 * and sends a "downloaded" action to the tracker. Any other action removes the batch named in the
 * intent, if one is given.
 */
package it.evrinex.playrai.downloads;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.novoda.downloadmanager.DownloadManagerBuilder;
import com.novoda.downloadmanager.lib.DownloadReceiver;
import com.novoda.downloadmanager.lib.Query;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.Caldalin;

import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;

public class DownloadReceiverExt extends DownloadReceiver {
    private static final String TAG = "DownloadRec";

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        super.onReceive(context, intent);

        if (!intent.getAction().equals("com.novoda.downloadmanager.action.BATCH_COMPLETE")) {
            // A value of -1 means the intent carried no batch id, so nothing is removed.
            long batchId = intent.getLongExtra("com.novoda.downloadmanager.extra.BATCH_ID", -1);
            if (batchId != -1) {
                DownloadManagerBuilder.from(context).build().removeBatches(batchId);
            }
        } else {
            //fare la query sul batch e aggiungere a webtreek action.name -> downloaded e l'activity name
            long batchId = intent.getLongExtra("com.novoda.downloadmanager.extra.BATCH_ID", -1);
            // The query is filtered by the batch id, and only the row at position 0 is read.
            Cursor cursor = DownloadManagerBuilder.from(context).build()
                    .query(new Query().setFilterByBatchId(batchId));
            String webTrackPage;
            try {
                cursor.moveToPosition(0);
                webTrackPage = ParseUtils.getWebTrackPage(cursor.getString(cursor.getColumnIndex("extra_data")), false);
            } finally {
                // The cursor is closed in finally, so it is released even if reading the column
                // throws.
                cursor.close();
            }
            TrackingParameter trackingParameter = new TrackingParameter();
            trackingParameter.add(TrackingParameter.Parameter.ACTION_NAME, "downloaded");
            // The activity name is derived from the page string read from the cursor.
            WebTreekHelper.generateActivityName(trackingParameter, webTrackPage);
            Caldalin.getInstance().track(trackingParameter);
        }
    }
}
