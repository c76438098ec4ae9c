package com.velnodex.admanagement;

import com.velnodex.admanagement.util.YoLog;

import java.util.Locale;

/**
 * <p>Base class for Sessions that support seeking.</p>
 * <p>
 * Seeking support is provided through adding logic to the Session class methods.
 * <p>
 * The session data keeps adverts in an underlying Session.mLinearAdBreaks.
 */
public abstract class SessionSeekable extends Session {

    /**
     * Threshold in milliseconds used when deciding whether a seek lands at the start of an advert.
     */
    private static final int ADVERT_START_THRESHOLD = 500;

    /**
     * A duration of 0 makes SessionVOD.getContentPositionForPlayhead return 0 for every playhead.
     */
    private int mDuration;

    /**
     * Set when a seek operation is performed.
     */
    protected boolean mDidSeek = false;

    /**
     * Session instance constructor, used by the seekable subclasses.
     *
     * @param properties Session Properties to use
     */
    protected SessionSeekable(SessionProperties properties) {
        super(properties);
    }

    /**
     * Duration setter for the session instance.
     *
     * @param duration Integer value representing the duration of the media asset
     */
    void setDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * Duration getter for the session instance.
     *
     * @return Integer representing the total duration of the media asset for playback in milliseconds
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Signals that the playback position has started updating.
     *
     * @param playhead Position
     */
    @Override
    public synchronized void onPlaybackStart(long playhead) {
        super.onPlaybackStart();
        // Process the starting position as a heartbeat.
        handleHeartbeat(playhead);
    }

    /**
     * Performed when handling heartbeats once a seek operation has been performed.
     * <p>
     * A heartbeat within {@link #ADVERT_START_THRESHOLD} ms of last played is ignored.
     *
     * @param playhead Current playhead
     */
    private synchronized void handlePostSeek(long playhead) {
        long lastPlayed = getLastPlayed();
        YoLog.d(16, Constant.getLogTag(), "handlePostSeek: " + lastPlayed + " -> " + playhead);

        // Only a small forward step is ignored. For example, lastPlayed 10000 and playhead 10400
        // gives 400 and is ignored, but playhead 9800 gives -200 and is always handled as a seek.
        long seekInterval = playhead - lastPlayed;
        if (seekInterval >= 0 && seekInterval <= ADVERT_START_THRESHOLD) {
            YoLog.d(16, Constant.getLogTag(), "handlePostSeek: ignoring interval " + seekInterval + "ms");
            return;
        }

        if (getCurrentAdBreak() == null) {
            handlePostSeekForContent(playhead);
        } else {
            handlePostSeekForAdbreak(lastPlayed, playhead);
        }
    }

    /**
     * Performed when handling seeks from the underlying content.
     *
     * @param playhead Current playhead
     */
    private void handlePostSeekForContent(long playhead) {
        AdBreak playheadBreak = getAdBreakForPlayhead(playhead);
        if (playheadBreak != null) {
            YoLog.d(16, Constant.getLogTag(), "handlePostSeek: CONTENT -> BREAK");

            Advert playheadAdvert = playheadBreak.getAdvert(playhead);
            // Landing within the first 500 ms of an advert keeps it active so it still reports
            // from its start. For example, an advert starting at 30000 stays active for playhead
            // 30400 but is made inactive for playhead 30600.
            if (playheadAdvert != null && (playhead - playheadAdvert.getStart()) > ADVERT_START_THRESHOLD) {
                playheadAdvert.setInactive();
            }
        } else {
            YoLog.d(16, Constant.getLogTag(), "handlePostSeek: within content");
        }
    }

    /**
     * Performed when handling seeks from a break.
     *
     * @param lastPlayed Last playhead position
     * @param playhead   Current playhead position
     */
    private void handlePostSeekForAdbreak(long lastPlayed, long playhead) {
        AdBreak playheadBreak = getAdBreakForPlayhead(playhead);
        if (playheadBreak == null) {
            YoLog.d(16, Constant.getLogTag(), "handlePostSeek: BREAK -> CONTENT");

            // The advert left behind is looked up by the pre-seek position in the break being
            // left.
            Advert priorAdvert = getCurrentAdBreak().getAdvert(lastPlayed);
            if (priorAdvert != null) {
                priorAdvert.setInactive();
            }
        } else if (playheadBreak == getCurrentAdBreak()) {
            handlePostSeekForAvail(playhead);
        } else {
            YoLog.d(16, Constant.getLogTag(), "handlePostSeek: BREAK -> BREAK");

            Advert priorAdvert = getCurrentAdBreak().getAdvert(lastPlayed);
            if (priorAdvert != null) {
                priorAdvert.setInactive();
            }

            Advert playheadAdvert = playheadBreak.getAdvert(playhead);
            if (playheadAdvert != null && (playhead - playheadAdvert.getStart()) > ADVERT_START_THRESHOLD) {
                playheadAdvert.setInactive();
            }
        }
    }

    /**
     * Performed when handling seeks from within an avail.
     *
     * @param playhead Current playhead position
     */
    private void handlePostSeekForAvail(long playhead) {
        Advert playheadAdvert = getCurrentAdBreak().getAdvert((int) playhead);
        if (playheadAdvert != null) {
            if (getCurrentAdvert() != null) {
                // A seek inside the same advert still makes it inactive, so it fires no further
                // tracking.
                if (playheadAdvert == getCurrentAdvert()) {
                    YoLog.d(16, Constant.getLogTag(), "handlePostSeek: within advert");
                    getCurrentAdvert().setInactive();
                } else {
                    YoLog.d(16, Constant.getLogTag(), "handlePostSeek: ADVERT -> ADVERT");
                    getCurrentAdvert().setInactive();

                    if ((playhead - playheadAdvert.getStart()) > ADVERT_START_THRESHOLD) {
                        playheadAdvert.setInactive();
                    }
                }
            } else {
                if ((playhead - playheadAdvert.getStart()) > ADVERT_START_THRESHOLD) {
                    playheadAdvert.setInactive();
                }
            }
        } else {
            // Leaving an advert for the underlying gap counts only in MULTIAVAIL breaks, matching
            // handleHeartbeatForAvail.
            if (getCurrentAdvert() != null && getCurrentAdBreak().getCategory() == AdBreak.Category.MULTIAVAIL) {
                YoLog.d(16, Constant.getLogTag(), "handlePostSeek: ADVERT -> UNDERLYING");
                getCurrentAdvert().setInactive();
            }
        }
    }

    /**
     * Performed when handling heartbeat updates, including those following a seek operation.
     * <p>
     * Heartbeats are used to drive transitions within the state machine.
     *
     * @param playhead Current absolute playhead position in milliseconds
     */
    protected synchronized void handleHeartbeat(long playhead) {
        YoLog.d(16, Constant.getLogTag(), "handleHeartbeat (playhead:" + playhead + ")");

        // Post-seek handling runs before lastPlayed is read and before setPlayhead, so it still
        // compares the new playhead with the pre-seek position. Clearing the flag afterwards means
        // each seek is handled once, on the first heartbeat after it.
        if (mDidSeek) {
            handlePostSeek(playhead);
            mDidSeek = false;
        }

        // This is captured before setPlayhead so the content path can compare the previous and new
        // positions.
        long lastPlayed = getLastPlayed();
        setPlayhead(playhead);

        if (getCurrentAdBreak() == null) {
            handleHeartbeatForContent(lastPlayed, playhead);
        } else {
            handleHeartbeatForAdbreak(playhead);
        }
    }

    /**
     * Performed when handling heartbeat updates within the underlying content.
     *
     * @param lastPlayed Last playhead position
     * @param playhead   Current playhead position
     */
    private void handleHeartbeatForContent(long lastPlayed, long playhead) {
        // Check to see if a missed opportunity break could have been played.
        AdBreak missedOpportunity = missedOpportunityBreak(lastPlayed, playhead);
        // A crossed zero-duration break has its start and end beacons fired back to back with the
        // same params. It is then removed from mLinearAdBreaks so it is reported once. Only the
        // first such break is handled per heartbeat.
        if (missedOpportunity != null) {
            ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead());

            // Fire & forget.
            getReportsManager().fireBeacon(
                    missedOpportunity.getTrackingReport("breakStart", true),
                    reportingParams
            );
            getReportsManager().fireBeacon(
                    missedOpportunity.getTrackingReport("breakEnd", true),
                    reportingParams
            );

            mLinearAdBreaks.remove(missedOpportunity);
        }

        AdBreak playheadBreak = getAdBreakForPlayhead(playhead);
        if (playheadBreak != null) {
            YoLog.d(16, Constant.getLogTag(), "CONTENT -> BREAK (playhead:" + playhead + ")");
            // Break start comes before advert start. A playhead in a gap of the break starts the
            // break with no advert, because onAdvertStart ignores null.
            onAdvertBreakStart(playheadBreak);
            onAdvertStart(playheadBreak.getAdvert(playhead));
        }
    }

    /**
     * Performed when handling heartbeat updates for a break.
     *
     * @param playhead Current playhead position
     */
    private void handleHeartbeatForAdbreak(long playhead) {
        AdBreak playheadBreak = getAdBreakForPlayhead(playhead);
        if (playheadBreak == null) {
            YoLog.d(16, Constant.getLogTag(), "BREAK -> CONTENT");

            onAdvertEnd();
            onAdvertBreakEnd();
        } else if (playheadBreak != getCurrentAdBreak()) {
            YoLog.d(16, Constant.getLogTag(), "BREAK -> BREAK");

            // The old advert and break must end first, because onAdvertBreakStart returns early
            // while a break is still current.
            onAdvertEnd();
            onAdvertBreakEnd();
            onAdvertBreakStart(playheadBreak);
            onAdvertStart(playheadBreak.getAdvert(playhead));
        } else {
            handleHeartbeatForAvail(playhead);
        }
    }

    /**
     * Performed when handling heartbeat updates within the current break.
     *
     * @param playhead Current playhead position
     */
    private void handleHeartbeatForAvail(long playhead) {
        Advert playheadAdvert = getCurrentAdBreak().getAdvert((int) playhead);
        if (playheadAdvert != null) {
            if (getCurrentAdvert() == null) {
                YoLog.d(16, Constant.getLogTag(), "UNDERLYING -> ADVERT");
                onAdvertStart(playheadAdvert);
            } else if (playheadAdvert != getCurrentAdvert()) {
                YoLog.d(16, Constant.getLogTag(), "ADVERT -> ADVERT");

                onAdvertEnd();
                onAdvertStart(playheadAdvert);
            } else {
                // Within the advert - signal timeline events.
                signalTimelineTrackingEvents(Math.max(playhead - getCurrentAdvert().getStart(), 0));
            }
        } else {
            if (getCurrentAdvert() != null && getCurrentAdBreak().getCategory() == AdBreak.Category.MULTIAVAIL) {
                YoLog.d(16, Constant.getLogTag(), "ADVERT -> UNDERLYING");
                onAdvertEnd();
            }
        }
    }

    /**
     * Protected method to signal ad break start and invoke callbacks.
     *
     * @param adBreak Current active AdBreak instance
     */
    @SuppressWarnings("WeakerAccess")
    protected synchronized void onAdvertBreakStart(AdBreak adBreak) {
        // A break is never replaced while one is current; the current one must be ended first.
        if (getCurrentAdBreak() != null) {
            // Traversal is already in-progress - ignore.
            return;
        }

        setCurrentAdBreak(adBreak);
        YoLog.trace("adbreakStart");

        // Allow application to capture break start
        getReportsManager().raiseAdBreakCallback("start", getCurrentAdBreak(), this);

        // Initiate Break-start reporting.
        if (adBreak != null && !getReportsManager().shouldSuppress("breakStart")) {
            TrackingReport report = adBreak.getTrackingReport("breakStart", true);
            getReportsManager().fireBeacon(
                    report,
                    new ReportsManager.ReportingParams(getPlayhead(), -1L, null, adBreak.mMacros)
            );
        }
    }

    /**
     * Protected method to signal ad break end and invoke callbacks.
     */
    @SuppressWarnings("WeakerAccess")
    protected synchronized void onAdvertBreakEnd() {
        // adBreak may be null. The end callback, removeExpiredPods and the reset still run; only
        // the beacon is skipped.
        AdBreak adBreak = getCurrentAdBreak();

        if (null != adBreak) {
            // Initiate Break-end reporting.
            if (!getReportsManager().shouldSuppress("breakEnd")) {
                TrackingReport report = adBreak.getTrackingReport("breakEnd", true);
                getReportsManager().fireBeacon(
                        report,
                        new ReportsManager.ReportingParams(getPlayhead(), -1L, null, adBreak.mMacros)
                );
            }
        }

        removeExpiredPods(adBreak);

        YoLog.trace("adbreakEnd");

        // Allow application to capture break end
        getReportsManager().raiseAdBreakCallback("end", null, this);
        // The break is cleared after the end callback has been raised.
        setCurrentAdBreak(null);
    }

    /**
     * Protected method to signal ad start and invoke callbacks.
     * <p>
     * Nothing is done if an advert is already current.
     *
     * @param advert Current active Advert instance
     */
    @SuppressWarnings("WeakerAccess")
    protected synchronized void onAdvertStart(Advert advert) {
        // This does nothing for a null advert or while another advert is current, so callers must
        // end the current one first.
        if (advert != null && getCurrentAdvert() == null) {
            setCurrentAdvert(advert);

            YoLog.d(8,
                    Constant.getLogTag(),
                    String.format(
                            Locale.ROOT,
                            "%s %s, duration:%d, trackingSchedule:%s",
                            advert.isActive() ? "active" : "inactive",
                            advert.isFiller() ? "filler" : "advert",
                            advert.getDuration(),
                            advert.getTrackingSchedule()
                    )
            );

            // With reports suppressed, the schedule is dropped before any timeline events can use
            // it.
            if (getReportsManager().reportsSuppressed()) {
                advert.removeTrackingSchedule();
            }

            YoLog.trace("advertStart");

            // Allow application to capture advert start.
            getReportsManager().raiseAdvertCallback("start", advert, this);

            // Initiate impression reporting.
            if (advert.isActive()) {
                fireImpressionReport();
                signalTimelineTrackingEvents(5);
            }
        }
    }

    /**
     * Protected method to signal ad end and invoke callbacks.
     */
    @SuppressWarnings("WeakerAccess")
    protected synchronized void onAdvertEnd() {
        Advert currentAdvert = getCurrentAdvert();

        if (currentAdvert != null) {
            // Fire progress, metric & advert end reporting before transitioning.
            if (currentAdvert.isActive()) {
                signalTimelineTrackingEvents(currentAdvert.getDuration());
            }

            // Once ended, an advert stays inactive, so a later onAdvertStart for it, such as after
            // a seek back, raises callbacks but fires no impression.
            currentAdvert.setInactive();

            YoLog.trace("advertEnd");

            // Allow application to capture advert end.
            getReportsManager().raiseAdvertCallback("end", null, this);
            setCurrentAdvert(null);
        }
    }

    /**
     * Used to set all adverts in breaks scheduled before the given position inactive.
     *
     * @param position The absolute playhead position
     */
    protected void setAdBreaksInactivePriorTo(long position) {
        // Adverts should only be rendered inactive in linear adbreaks.
        for (AdBreak adbreak : mLinearAdBreaks) {
            // Stops at the first break whose adverts are not all made inactive, so this relies on
            // mLinearAdBreaks being ordered by start.
            boolean allAdvertsInactive = adbreak.setAdvertsInactivePriorTo(position);
            if (!allAdvertsInactive) {
                break;
            }
        }
    }

    /**
     * Used to retrieve the first missed opportunity break (if any).
     *
     * @param priorPlayhead Previous absolute playhead position (ms)
     * @param playhead      Latest absolute playhead position (ms)
     * @return the first missed opportunity; or null if none was found
     */
    AdBreak missedOpportunityBreak(long priorPlayhead, long playhead) {
        for (AdBreak adBreak : mLinearAdBreaks) {
            // Only zero-duration, non-interstitial breaks can be missed opportunities.
            if (adBreak.getCategory() == AdBreak.Category.INTERSTITIAL || adBreak.getDuration() != 0) {
                continue;
            }

            long breakStart = adBreak.getStart();
            // Both bounds are inclusive. With priorPlayhead 59000, playhead 61000 and a break
            // start of 60000 this matches, and it also matches when a heartbeat lands exactly on
            // the start.
            if (priorPlayhead <= breakStart && playhead >= breakStart) {
                return adBreak;
            }
        }
        return null;
    }

}
