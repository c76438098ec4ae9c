// Stand-in for the ad-insertion SDK's TrackingReport (the SDK is not served): the beacon URLs of one
// tracking event, with the break and media they are fired for.
package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.List;

public class TrackingReport {
    private final String mEventType;
    private final List<String> mTrackingUrls;
    private String mAdbreakIdentifier;
    private String mMediaIdentifier;

    public TrackingReport(String eventType, List<String> trackingUrls) {
        mEventType = eventType;
        mTrackingUrls = new ArrayList<>(trackingUrls);
    }

    public TrackingReport(TrackingReport report) {
        this(report.mEventType, report.mTrackingUrls);
        mAdbreakIdentifier = report.mAdbreakIdentifier;
        mMediaIdentifier = report.mMediaIdentifier;
    }

    /** The suppression category of an event: break events, timeline events or neither (0). */
    public static int categoryForEvent(String event) {
        switch (event == null ? "" : event) {
            case "breakStart":
            case "breakEnd":
                return Session.BREAK_EVENTS;
            case "start":
            case "firstQuartile":
            case "midpoint":
            case "thirdQuartile":
            case "complete":
            case "progress":
                return Session.TIMELINE_EVENTS;
            default:
                return 0;
        }
    }

    public String getEventType() {
        return mEventType;
    }

    public List<String> getTrackingUrls() {
        return mTrackingUrls;
    }

    public void addTrackingUrls(List<String> urls) {
        mTrackingUrls.addAll(urls);
    }

    public void removeTrackingUrls() {
        mTrackingUrls.clear();
    }

    public String getAdbreakIdentifier() {
        return mAdbreakIdentifier;
    }

    public void setAdbreakIdentifier(String identifier) {
        mAdbreakIdentifier = identifier;
    }

    public String getMediaIdentifier() {
        return mMediaIdentifier;
    }

    public void setMediaIdentifier(String identifier) {
        mMediaIdentifier = identifier;
    }
}
