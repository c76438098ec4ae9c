// Stand-in for the ad-insertion SDK's PodItem (the SDK is not served): one break type's part of a
// Pod: the break's id and tracking, and the adverts of the pod's VAST.
package com.velnodex.admanagement;

import java.util.List;
import java.util.Map;

public class PodItem {
    private final String mBreakId;
    private final AdBreak.BreakType mBreakType;
    private final XmlNode mExtensions;
    private final Map<String, TrackingReport> mTrackingEvents;
    private final List<Advert> mAdverts;

    PodItem(String breakId, AdBreak.BreakType breakType, XmlNode extensions,
            Map<String, TrackingReport> trackingEvents, List<Advert> adverts) {
        mBreakId = breakId;
        mBreakType = breakType;
        mExtensions = extensions;
        mTrackingEvents = trackingEvents;
        mAdverts = adverts;
    }

    public String getBreakId() {
        return mBreakId;
    }

    public AdBreak.BreakType getBreakType() {
        return mBreakType;
    }

    public XmlNode getExtensions() {
        return mExtensions;
    }

    public Map<String, TrackingReport> getTrackingEvents() {
        return mTrackingEvents;
    }

    List<Advert> getAdverts() {
        return mAdverts;
    }

    /** The item's adverts, each starting at {@code start}. */
    List<Advert> createNonLinearAdverts(long start) {
        for (Advert advert : mAdverts) {
            advert.setStart(start);
        }
        return mAdverts;
    }
}
