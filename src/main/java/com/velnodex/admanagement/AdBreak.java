package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.JSONUtil;
import com.velnodex.admanagement.util.YoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class represents an advert break which can be linear, non-linear or a display type.  The class contains various 
 * properties associated to an ad break and a list adverts each containing creative asset data to be displayed on the 
 * client device.
 */

public final class AdBreak implements XmlValidation, AdBreakEventHandler {
    private ArrayList<Advert> mAdverts = new ArrayList<>();
    private Map<String, TrackingReport> mTrackingMap;
    private AdBreakStatus mStatus = AdBreakStatus.SCHEDULED;
    private AnalyticBroker mBroker;
    private Category mCategory;
    private final BreakType mBreakType;
    private XmlNode mExtensions;
    private final String mVelnodexId;
    private long mStartMillis;
    private int mDuration;
    private String mPosition;
    private String mIdentifier;
    private String mPlaceholderData;
    private final String mAdSourceData;
    final Map<String, String> mMacros;
    private Map<String, String> mInputData;
    final List<String> mPodIds;


    /**
     * Class Constructor.
     * @param breakData contain minimal adBreak data.
     */
    AdBreak(AdbreakData breakData, AnalyticBroker broker) {
        mStartMillis = breakData.mStart;
        mDuration = breakData.mDuration;
        // A missing timeline map is replaced with an empty one, so the isEmpty checks in isValid
        // and createParsingErrors work on a fresh break.
        mTrackingMap = (breakData.mTimelineTrackingMap == null) ? new HashMap<>() : breakData.mTimelineTrackingMap;
        // The type must be resolved before normalisePosition runs, because the fallback position
        // depends on it.
        mBreakType = (breakData.mBreakType == null) ? BreakType.LINEAR : breakData.mBreakType;
        mPosition = normalisePosition(breakData.mPosition, mStartMillis, mBreakType);
        mIdentifier = breakData.mIdentifier;
        mVelnodexId = breakData.mVelnodexId;
        mExtensions = breakData.mExtension;
        mPlaceholderData = breakData.mPlaceholderData;
        mAdSourceData = breakData.mAdSourceData;
        // A missing or unrecognised category falls back to SINGLEAVAIL.
        mCategory = Category.lookup(breakData.mCategory);

        mPodIds = breakData.mPodIds;
        mMacros = breakData.mMacros;
        // An unmodifiable snapshot, so later edits to the builder's map do not reach this break.
        mInputData = Map.copyOf(breakData.mInputData);
        mBroker = broker;
    }

    /**
     * create a linear adbreak from ad manager json
     * @param breakItem       ad manager json object
     * @param analyticsBroker analytics broker
     * @return linear ad break
     */
    static AdBreak createLinearAdBreak(JSONObject breakItem, AnalyticBroker analyticsBroker) {
        AdbreakData data = new AdbreakData();

        data.mBreakType = BreakType.LINEAR;
        data.mVelnodexId = breakItem.optString("velnodexId");
        data.mStart = ConversionUtils.timeStringtoMillis(breakItem.optString("timeOffset"));
        data.mDuration = ConversionUtils.timeStringtoMillis(breakItem.optString("duration"));
        data.mCategory = breakItem.optString("category");
        data.mPosition = breakItem.optString("position");
        data.mPodIds = JSONUtil.toListOfString(breakItem.optJSONArray("pods"));
        data.mMacros = JSONUtil.toMap(breakItem.optJSONObject("macros"));
        // The raw strings are kept so that createParsingErrors can quote the unparsed values.
        data.mInputData.put("timeOffset", breakItem.optString("timeOffset"));
        data.mInputData.put("duration", breakItem.optString("duration"));

        return new AdBreak(data, analyticsBroker);
    }

    /**
     * create a non-linear/display ad break
     * @param breakType       break type : non-linear or display
     * @param pod             VAST xml pod
     * @param start           start time in milliseconds position
     * @param position        position string
     * @param analyticsBroker analytics broker
     * @return non-linear or display ad break
     */
    static AdBreak createNonLinearOrDisplayAdBreak(BreakType breakType, Pod pod, long start, String position, AnalyticBroker analyticsBroker) {
        // Linear breaks are rejected here; they are built by createLinearAdBreak instead.
        if (pod == null || pod.getPodItem(breakType) == null || breakType == BreakType.LINEAR) {
            return null;
        }

        PodItem podItem = pod.getPodItem(breakType);

        AdbreakData data = new AdbreakData();
        data.mVelnodexId = podItem.getBreakId();
        data.mBreakType = podItem.getBreakType();
        data.mExtension = podItem.getExtensions();
        data.mTimelineTrackingMap = podItem.getTrackingEvents();
        data.mIdentifier = podItem.getBreakId();
        data.mStart = start;
        data.mPosition = position;
        data.mCategory = Category.NONLINEAR.name();
        data.mAdverts = podItem.createNonLinearAdverts(start);

        AdBreak adBreak = new AdBreak(data, analyticsBroker);
        // RESOLVED is set before isValid runs, so a break with no adverts and no tracking counts
        // as invalid instead of passing as still scheduled.
        adBreak.setStatus(AdBreakStatus.RESOLVED);

        // setAdverts also stamps each advert's start from this break's start.
        if (!data.mAdverts.isEmpty()) adBreak.setAdverts(data.mAdverts);

        // An invalid break is still returned; its problems are only recorded in the broker's
        // parsing error list.
        if (!adBreak.isValid()) adBreak.createParsingErrors(adBreak.getInputData(), analyticsBroker);

        return adBreak;
    }

    /**
     * Get the planned ad break duration in milliseconds.
     * @return duration
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Get the planned ad break position.
     * @return (pre/mid/post)-roll string value
     */
    public String getPosition() {
        return mPosition;
    }

    /**
     * Get the planned ad break start time (ms).
     * @return start
     */
    public long getStart() {
        return mStartMillis;
    }

    /**
     * Get the adverts to be served as part of this break.
     * @return adverts a list of adverts for this ad break.
     */
    public List<Advert> getAdverts() {
        return Collections.unmodifiableList(mAdverts);
    }

    /**
     * Retrieve any extensions that may have been added to the VAST <code>AdBreak</code> element.
     * @return XmlNode containing the extensions.
     */
    public XmlNode getExtensions() {
        return mExtensions;
    }

    /**
     * Get the Ad Type of the adbreak, 
     * @return an {@link AdBreak.BreakType AdBreak.BreakType} enum defining the type of the ad break.
     */
    public BreakType getAdBreakType() {
        return mBreakType;
    }

    /**
     * Get the unique Id of the AdBreak.
     * @return A string identifying this ad break instance.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * This will return the current remaining time (in milliseconds) of the advert break if one is currently being 
     * served, else 0.
     * @param offsetFromStart milliseconds after start of the break
     * @return remaining duration to completion of the advert break
     */
    public long getRemainingTime(long offsetFromStart) {
        long remaining = 0;

        if (!mAdverts.isEmpty()) {
            // Example: first advert at 10000, duration 30000, offset 25000 gives min(15000, 30000)
            // = 15000. Past the end, the max below clamps it to 0.
            remaining = Math.min(mAdverts.get(0).getStart() + getDuration() - offsetFromStart, getDuration());
        }

        return Math.max(0, remaining);
    }


    /**
     * Check if this ad break is currently active
     * @return true if active
     */
    public boolean isActive() {
        // A multi-avail break is active while still scheduled, even if none of its adverts is
        // active yet.
        if (Category.MULTIAVAIL == mCategory && AdBreakStatus.SCHEDULED == mStatus) return true;
        for (Advert advert : mAdverts) if (advert.isActive()) return true;

        return false;
    }

    /**
     * Mark all adverts of a linear break inactive and drop its tracking reports
     */
    public void setInactive() {
        if (isNonLinear()) {
            return;
        }

        for (Advert advert : mAdverts) {
            advert.setInactive();
        }

        // Once cleared, the break-level tracking reports can no longer be fired.
        mTrackingMap.clear();
    }

    /**
     * check if this break represents a non-linear(display) advertisement
     *
     * @return true if the break represents a non-linear ad type
     */
    public boolean isNonLinear() {
        return mBreakType != BreakType.LINEAR;
    }

    /**
     * Get the processing status of the Ad break - i.e. whether the ad break has been resolved or is still scheduled.
     *
     *@return A {@link AdBreak.AdBreakStatus AdBreakStatus}.
     */
    public AdBreakStatus getStatus() {
        return mStatus;
    }

    /**
     * get the adbreak category
     * @return category
     */
    public Category getCategory() {
        return mCategory;
    }

    /**
     * Returns a string of the pertinent information of an AdBreak. This should only be used for diagnostic purposes.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(String.format("%n--- AdBreak ---%n " +
                "breakType:%s " +
                "start:%d milliseconds, " +
                "duration:%d, " +
                "position:%s%n " +
                "Number of adverts:%d%n", mBreakType.getValue(), mStartMillis, mDuration, mPosition, mAdverts.size()));

        if (mPodIds != null && !mPodIds.isEmpty()) {
            stringBuilder.append(" Pod Ids:");
            for (String id : mPodIds) {
                stringBuilder.append(id).append(", ");
            }
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }


    boolean adjustForEarlyReturn(long earlyReturnOffset) {

        // The offset is relative to the break start. Example: start 60000 with an early return at
        // 12000 gives 72000 on the timeline.
        long relativeEarlyReturnOffset = mStartMillis + earlyReturnOffset;

        /* Check if any of the adverts fall within the early return offset */
        Advert pod_item = getAdvert(relativeEarlyReturnOffset);

        if (pod_item != null) {
            int index = mAdverts.indexOf(pod_item);

            // Adverts after the one that contains the offset are dropped.
            mAdverts.subList(index + 1, mAdverts.size()).clear();

            // An offset exactly at the advert's start leaves none of that advert to play, so the
            // advert itself is removed too.
            if (pod_item.getStart() == relativeEarlyReturnOffset) {
                /* No elements have been received after the early return marker. Remove it from the list */
                mAdverts.remove(index);
            } else {
                pod_item.adjustForEarlyReturn(relativeEarlyReturnOffset);
            }

            // The break now ends at the early return offset: 12000 in the example above.
            mDuration = (int) (relativeEarlyReturnOffset - mStartMillis);

            return true;
        }

        // No advert covers the offset, for example when it falls in a gap. A multi-avail break is
        // still cut when the offset lies before its end, by dropping trailing adverts that start
        // at or after the offset.
        if (Category.MULTIAVAIL == mCategory && relativeEarlyReturnOffset < getEndTime()) {
            for (int index = mAdverts.size() - 1; index >= 0; --index) {
                if (mAdverts.get(index).getStart() < relativeEarlyReturnOffset) {
                    break;
                }
                mAdverts.remove(index);
            }

            mDuration = (int) (relativeEarlyReturnOffset - getStart());

            return true;
        }

        return false;
    }

    /**
     * Adjust ad break duration to latest ad end time
     * @param adBreak the ad break to be checked
     * @return a boolean flag states if duration is changed or not
     */
    static boolean adjustDurationToLastAdvert(AdBreak adBreak) {

        List<Advert> adverts = adBreak.getAdverts();

        if (!adverts.isEmpty()) {
            final Advert lastAdvert = adverts.get(adverts.size() - 1);     // Last advert
            Category category = adBreak.getCategory();

            // Single-avail breaks snap in both directions. Example: a break from 0 to 30000 whose
            // last advert ends at 30400 becomes 30400 long; one ending at 29900 is left alone.
            if (Category.SINGLEAVAIL == category) {
                /* Change the adbreak's duration in case of a mismatch greater than 250ms */
                if (java.lang.Math.abs(lastAdvert.getEnd() - adBreak.getEndTime()) > 250) {
                    adBreak.setDuration((int) (lastAdvert.getEnd() - adBreak.getStart()));
                    return true;
                }
            } else {
                /* For other categories, adjust only if the last advert ends more than 250ms after the break. */
                if (lastAdvert.getEnd() > adBreak.getEndTime() + 250) {
                    adBreak.setDuration((int) (lastAdvert.getEnd() - adBreak.getStart()));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get the placeholder data associated with the adbreak, null if there is none.
     * @return placeholderData associated with the adbreak
     */
    public String getPlaceholderData() {
        return mPlaceholderData;
    }

    Advert getAdvertFromIdentifier(String mediaIdentifier) {
        for (Advert adv : mAdverts) {
            if (adv.getMediaIdentifier().equals(mediaIdentifier)) return adv;
        }
        return null;
    }

    /**
     * get the scheduled advert at the provided offset. null returned if no advert is scheduled at the provided offset.
     * @param offset adbreak offset
     * @return ad at the provided offset.
     */
    Advert getAdvert(long offset) {
        for (Advert advert : mAdverts) {
            // The interval is half-open: an advert ending at 30000 does not contain 30000, and the
            // next advert does.
            if (advert.getStart() <= offset && offset < advert.getEnd()) {
                return advert;
            }
        }

        return null;
    }

    Advert getAdvertForCreative(Creative creative) {
        for (Advert advert : mAdverts) {
            if (advert.containsCreative(creative)) {
                return advert;
            }
        }
        return null;
    }

    Map<String, TrackingReport> getTrackingMap() {
        return mTrackingMap;
    }

    TrackingReport getTrackingReport(String eventName, boolean remove) {
        TrackingReport report = mTrackingMap.get(eventName);

        if (report != null && remove) {
            mTrackingMap.remove(eventName);
        }

        return report;
    }

    void postParse(AnalyticBroker broker) {
        List<Advert> invalidAdverts = new ArrayList<>();
        mBroker = broker;
        long curOffset = mStartMillis;

        for (Advert advert : mAdverts) {
            advert.postParse(broker);

            if (!advert.isValid()) {
                HashMap<String, String> data = new HashMap<>();
                data.put("id", advert.getIdentifier());
                data.put("breakId", mIdentifier);
                advert.createParsingErrors(data);
                invalidAdverts.add(advert);
            }

            // Starts are stamped before invalid adverts are removed, so a removed advert's
            // duration still moves the starts of the adverts after it.
            advert.setStart(curOffset);
            curOffset += advert.getDuration();
        }

        // Removal happens in a separate loop, so the list is not modified while the loop above
        // iterates over it.
        for (Advert advert : invalidAdverts) {
            mAdverts.remove(advert);
            YoLog.e(Constant.getLogTag(), "removing invalid advert " + advert.getMediaIdentifier() + " from adbreak");
        }

        // Only linear breaks have their duration corrected to the adverts.
        if (BreakType.LINEAR == mBreakType) adjustDurationToLastAdvert(this);
    }

    void setAdverts(List<Advert> adverts) {
        // The new adverts are appended, then every advert, old and new, is restamped back to back
        // from the break start.
        mAdverts.addAll(adverts);

        long curOffset = mStartMillis;

        // Update the start of each advert using the start of the advert break
        for (Advert advert : mAdverts) {
            advert.setStart(curOffset);
            curOffset += (advert.getDuration());
        }
    }

    void stageAdverts(List<Advert> adverts) {
        // Unlike setAdverts, starts are not restamped here. Only single-avail breaks resolve at
        // once; multi-avail stays SCHEDULED and so stays active.
        mAdverts.addAll(adverts);

        if (Category.SINGLEAVAIL.equals(mCategory)) {
            mStatus = AdBreakStatus.RESOLVED;
        }
    }

    boolean setAdvertsInactivePriorTo(long start) {
        // Returns true when every advert ended before start, which includes an empty list. It
        // stops at the first advert that has not ended, so it relies on the adverts being in start
        // order.
        boolean endReached = true;

        for (Advert advert : mAdverts) {
            // The comparison is strict: an advert ending exactly at start stays active.
            if (advert.getEnd() < start) {
                advert.setInactive();
            } else {
                endReached = false;
                break;
            }
        }

        return endReached;
    }

    static BreakType getBreakTypeFromString(String breakType) {

        if ("nonlinear".equalsIgnoreCase(breakType)) {
            return BreakType.NONLINEAR;
        } else if ("display".equalsIgnoreCase(breakType)) {
            return BreakType.DISPLAY;
        } else {
            return BreakType.LINEAR;
        }

    }

    void merge(AdBreak serverBreak) {
        // Add all advert in the server breaks
        mAdverts = new ArrayList<>(serverBreak.getAdverts());

        // Copy over the duration as it will have moved now we have whole ad creatives
        mDuration = serverBreak.getDuration();
        mPosition = serverBreak.getPosition();

        // start will not change

        // Merge the tracking map
        if (mTrackingMap==null || mTrackingMap.isEmpty()) {
            mTrackingMap = serverBreak.getTrackingMap();
        }

        // With the placeholder cleared, isValid no longer treats this break as valid purely
        // because of placeholder data.
        mPlaceholderData = null;
    }

    String getVelnodexId() {
        return mVelnodexId;
    }

    void setStatus(AdBreakStatus adBreakStatus) {
        mStatus = adBreakStatus;
    }

    List<String> getPodIds() {
        return mPodIds;
    }

    Map<String, String> getInputData() {
        return mInputData;
    }

    void setCategory(Category category) {
        mCategory = category;
    }

    void setDuration(int duration) {
        mDuration = duration;
    }

    AnalyticBroker getBroker() {
        return mBroker;
    }

    void populateLinearPodItemData(Pod pod) {
        if (pod == null || pod.getPodItem(BreakType.LINEAR) == null) {
            return;
        }

        PodItem podItem = pod.getPodItem(BreakType.LINEAR);

        if (podItem == null) {
            return;
        }

        mIdentifier = podItem.getBreakId();
        // The position is normalised again using the pod item's break type, because the fallback
        // for an unknown position depends on it.
        mPosition = normalisePosition(mPosition, mStartMillis, podItem.getBreakType());

        if (mExtensions == null) {
            mExtensions = podItem.getExtensions();
        } else {
            for (XmlNode xmlNode : podItem.getExtensions().getChildren()) {
                mExtensions.addChild(xmlNode);
            }
        }

        addTrackingMap(podItem);
    }

    void addTrackingMap(PodItem podItem) {
        // For an event name present in both maps, the URLs are merged into the existing report;
        // otherwise the pod's report is added.
        if (mTrackingMap == null || mTrackingMap.isEmpty()) {
            mTrackingMap = (podItem.getTrackingEvents() == null) ? new HashMap<>() : podItem.getTrackingEvents();
        } else if (podItem.getTrackingEvents() != null) {
            for (Map.Entry<String, TrackingReport> entry : podItem.getTrackingEvents().entrySet()) {
                TrackingReport trackingReport = entry.getValue();
                TrackingReport existing = mTrackingMap.get(entry.getKey());
                if (existing != null) {
                    existing.addTrackingUrls(trackingReport.getTrackingUrls());
                } else {
                    mTrackingMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Every report, old or new, is tagged with the identifier, which was set from the pod item
        // before this call.
        for (TrackingReport trackingReport : mTrackingMap.values()) {
            trackingReport.setAdbreakIdentifier(mIdentifier);
        }
    }


    static String normalisePosition(String position, long start, BreakType breakType) {
        if ("preroll".equalsIgnoreCase(position) ||
                "midroll".equalsIgnoreCase(position) ||
                "postroll".equalsIgnoreCase(position)) {
            // Known positions are accepted in any case: "PreRoll" gives "preroll".
            return position.toLowerCase(Locale.ROOT);
        }

        // An unrecognised position at start 0 becomes preroll, whatever the break type.
        if (start == 0) {
            return "preroll";
        }

        return breakType == BreakType.LINEAR ? "midroll" : "unknown";
    }

    void createParsingErrors(Map<String, String> inputData, AnalyticBroker broker) {
        String origStartTime = inputData.get("timeOffset");
        String origDuration = inputData.get("duration");

        // A duration of -1 is reported as invalid; non-linear breaks are exempt because they carry
        // no duration.
        if (Category.NONLINEAR != mCategory && mDuration == -1) {
            broker.getParsingErrorsList().add(new ParsingErrors.Error(mIdentifier, "Invalid duration", "Invalid duration: " +
                    origDuration));
        }

        if (mStartMillis == -1L) {
            broker.getParsingErrorsList().add(new ParsingErrors.Error(mIdentifier, "Invalid start time", "Invalid start time: " +
                    origStartTime));
        }

        if ((Category.SINGLEAVAIL == mCategory || Category.MULTIAVAIL == mCategory) && TextUtils.isEmpty(mVelnodexId)) {
            broker.getParsingErrorsList().add(new ParsingErrors.Error(mIdentifier,
                    "Undefined Velnodex Id", "Undefined Velnodex Id"));
        }

        if (mAdverts.isEmpty() && (Category.NONLINEAR == mCategory || Category.SINGLEAVAIL == mCategory) &&
                mTrackingMap.isEmpty()) {
            broker.getParsingErrorsList().add(new ParsingErrors.Error(mIdentifier,
                    "No adverts or tracking", "Empty ad break at offset: " + origStartTime));
        }
    }


    @Override
    public boolean isValid() {
        // The order matters: placeholder data makes a break valid despite zero duration or no
        // adverts, but only after the start and velnodex id checks pass.
        if (mStartMillis == -1L) {
            YoLog.e(Constant.getLogTag(), "AdBreak is invalid - start position is unknown");
            return false;
        }

        if (!isNonLinear() && TextUtils.isEmpty(mVelnodexId)) {
            YoLog.e(Constant.getLogTag(), "AdBreak is invalid - velnodex Id is unknown");
            return false;
        }

        if (!TextUtils.isEmpty(mPlaceholderData)) {
            return true;
        }

        // A linear break of zero duration is still valid if it has tracking reports.
        if (BreakType.LINEAR.equals(mBreakType) && mDuration == 0 && mTrackingMap.isEmpty()) {
            YoLog.e(Constant.getLogTag(), "Linear AdBreak is invalid - duration is zero");
            return false;
        }

        // A break that is still scheduled is valid while empty, because its adverts can arrive
        // later.
        if (!mAdverts.isEmpty() || !mTrackingMap.isEmpty() || mStatus != AdBreakStatus.RESOLVED) {
            return true;
        }

        YoLog.e(Constant.getLogTag(), "AdBreak is invalid - advert count:" + mAdverts.size() + " report count:" + mTrackingMap.size());
        return false;
    }

    void setStart(long start) {
        mStartMillis = start;
    }

    long getEndTime() {
        return mStartMillis + mDuration;
    }

    public static void alignAdBreakWithPreviousBreak(AdBreak own, AdBreak previousBreak) {
        if (own == null || previousBreak == null) return;
        // Example: the previous break ends at 60000. A start of 60200 (gap under 250) or 59800
        // (overlap) both move to 60000.
        if ((previousBreak.getEndTime() > own.getStart())
                || (own.getStart() - previousBreak.getEndTime() < 250)) {
            own.setStart(previousBreak.getEndTime());
        }
    }

    @Override
    public void onNonLinearTrackingEvent(String eventType) {
        onTrackingEvent(eventType, BreakType.NONLINEAR);
    }

    @Override
    public void onDisplayTrackingEvent(String eventType) {
        onTrackingEvent(eventType, BreakType.DISPLAY);
    }

    void onTrackingEvent(String eventType, BreakType breakType) {
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't fire NonLinearTrackingEvent");
            return;
        }

        // Events go only to a break of the matching type.
        if (!breakType.equals(mBreakType)) {
            YoLog.w(Constant.getLogTag(), "Warning : AdBreak type does not match - can't fire event: " + eventType);
            return;
        }

        // The report is not removed, so it fires again on each repeat of the same event.
        TrackingReport trackingReport = getTrackingReport(eventType, false);

        if (trackingReport != null) {
            mBroker.fireTrackingReport(trackingReport);
        }
    }

    public enum BreakType {
        LINEAR, NONLINEAR, DISPLAY;

        public String getValue() {
            // Locale.ROOT keeps the value stable; under a Turkish default locale, "LINEAR" would
            // lowercase with a dotless i.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Category {
        SINGLEAVAIL, INTERSTITIAL, MULTIAVAIL, NONLINEAR;

        static Category lookup(String name) {
            for (Category item : Category.values()) {
                if (item.name().equalsIgnoreCase(name)) {
                    return item;
                }
            }
            // always return a default
            return SINGLEAVAIL;
        }
    }

    public enum AdBreakStatus {SCHEDULED, RESOLVED}

    static class AdbreakData {
        List<Advert> mAdverts = new ArrayList<>();
        Map<String, TrackingReport> mTimelineTrackingMap = new HashMap<>();
        String mTrackingEvent;
        XmlNode mExtension;
        long mStart;
        long mEarlyReturn;
        int mDuration;
        String mDurationString;
        String mPosition;
        String mIdentifier;
        BreakType mBreakType;
        String mPlaceholderData;
        String mCategory;
        String mAdSourceData;
        String mVelnodexId;
        List<String> mPodIds;
        Map<String, String> mMacros;
        final Map<String, String> mInputData = new HashMap<>();

        /**
         * The extension, category, ad source, velnodex id, pod ids, macros and duration string are
         * not reset, so a reused instance carries them forward.
         */
        void clear() {
            mAdverts = new ArrayList<>();
            mTimelineTrackingMap = new HashMap<>();
            mTrackingEvent = null;
            mStart = 0;
            mDuration = 0;
            mPosition = null;
            mBreakType = null;
            mIdentifier = null;
            mPlaceholderData = null;
            mEarlyReturn = 0;
            mInputData.clear();
        }
    }

}
