// Stand-in for comScore Analytics (see StreamingAnalytics): the older API's playback session, which holds
// the asset in play. Sends nothing.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

public class PlaybackSession {

    private Asset asset = new Asset();

    public synchronized Asset getAsset() {
        return asset;
    }

    /** A new asset, described by its labels, replaces the one in play. */
    public synchronized void setAsset(Map labels) {
        asset = new Asset();
        asset.setLabels(labels);
    }

    /** The labels that describe one content or ad asset. */
    public static class Asset {
        private Map labels = new HashMap();

        public synchronized Map getLabels() {
            return labels;
        }

        public synchronized void setLabels(Map labels) {
            this.labels = labels;
        }
    }
}
