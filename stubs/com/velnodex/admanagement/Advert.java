// Stand-in for the ad-insertion SDK's Advert (the SDK is not served): one VAST inline ad of a break,
// placed on the stream's timeline (start, duration in milliseconds). Its timeline tracking events
// (start and quartiles) are scheduled by offset from its start; it stays active until it ends or a
// seek passes it.
package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Advert implements XmlValidation {
    private final String mIdentifier;
    private int mDuration;
    private final long mSkipOffset;
    private final LinearCreative mLinearCreative;
    private final TrackingReport mImpressions;
    private final AdvertWrapper mLineage;
    private final Map<Integer, String> mTrackingSchedule = new TreeMap<>();
    private long mStart;
    private boolean mActive = true;
    private AnalyticBroker mBroker;

    Advert(String identifier, int duration, long skipOffset, LinearCreative linearCreative,
            TrackingReport impressions, AdvertWrapper lineage) {
        mIdentifier = identifier;
        mDuration = duration;
        mSkipOffset = skipOffset;
        mLinearCreative = linearCreative;
        mImpressions = impressions;
        mLineage = lineage;
        String[] events = {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"};
        for (int i = 0; i < events.length; i++) {
            if (linearCreative != null && linearCreative.getTrackingReport(events[i]) != null) {
                mTrackingSchedule.put(duration * i / 4, events[i]);
            }
        }
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getMediaIdentifier() {
        return mIdentifier;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getStart() {
        return mStart;
    }

    void setStart(long start) {
        mStart = start;
    }

    long getEnd() {
        return mStart + mDuration;
    }

    /** Milliseconds from the advert's start until it may be skipped, or -1 if it may not. */
    public long getSkipOffset() {
        return mSkipOffset;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setInactive() {
        mActive = false;
    }

    /** A filler fills break time without an ad creative. */
    public boolean isFiller() {
        return mLinearCreative == null;
    }

    public LinearCreative getLinearCreative() {
        return mLinearCreative;
    }

    public AdvertWrapper getLineage() {
        return mLineage;
    }

    public Map<String, String> getMacroSubstitutions() {
        return Collections.emptyMap();
    }

    Map<Integer, String> getTrackingSchedule() {
        return mTrackingSchedule;
    }

    void removeFromTrackingSchedule(Integer offset) {
        mTrackingSchedule.remove(offset);
    }

    void removeTrackingSchedule() {
        mTrackingSchedule.clear();
    }

    TrackingReport getTrackingReportLinear(String event) {
        return mLinearCreative == null ? null : mLinearCreative.getTrackingReport(event);
    }

    List<TrackingReport> getTrackingReports(String event) {
        TrackingReport report = getTrackingReportLinear(event);
        return report == null ? new ArrayList<>() : Collections.singletonList(report);
    }

    /** The impression report; with {@code nonEmptyOnly}, null once its URLs are gone. */
    TrackingReport getImpressions(boolean nonEmptyOnly) {
        return nonEmptyOnly && mImpressions.getTrackingUrls().isEmpty() ? null : mImpressions;
    }

    boolean containsCreative(Creative creative) {
        return creative != null && creative == mLinearCreative;
    }

    boolean containsIcon(IndustryIcon icon) {
        return false;
    }

    /** Cuts the advert short at {@code end} on the timeline. */
    void adjustForEarlyReturn(long end) {
        mDuration = (int) (end - mStart);
    }

    void postParse(AnalyticBroker broker) {
        mBroker = broker;
    }

    @Override
    public boolean isValid() {
        return mDuration > 0;
    }

    void createParsingErrors(Map<String, String> data) {
        if (mBroker != null) {
            mBroker.getParsingErrorsList().add(new ParsingErrors.Error(data.get("id"), "Invalid advert",
                    "Advert without duration in break " + data.get("breakId")));
        }
    }
}
