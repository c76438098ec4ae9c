// Stand-in for the ad-insertion SDK's LinearCreative (the SDK is not served): a VAST Linear creative:
// its media file, click-through and tracking events.
package com.velnodex.admanagement;

import java.util.List;
import java.util.Map;

public class LinearCreative extends Creative {
    private final String mAssetUri;
    private final String mClickThroughUrl;
    private final Map<String, TrackingReport> mTracking;

    LinearCreative(String identifier, List<UniversalAdId> universalAdIds, String assetUri, String clickThroughUrl,
            Map<String, TrackingReport> tracking) {
        super(identifier, universalAdIds);
        mAssetUri = assetUri;
        mClickThroughUrl = clickThroughUrl;
        mTracking = tracking;
    }

    public String getAssetUri() {
        return mAssetUri;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    TrackingReport getTrackingReport(String event) {
        return mTracking.get(event);
    }
}
