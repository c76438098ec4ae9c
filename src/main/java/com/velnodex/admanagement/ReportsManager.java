/*
 * Fires ad-tracking beacon URLs and passes ad, ad-break, tracking and error events on to
 * registered analytics observers. fireBeacon and fireBeacons queue work on one background thread.
 * On that thread, fire fills macros into each URL, may switch it to https, and sends an HTTP GET
 * whose response BeaconRequestHandler checks. A failed request may be retried once; if it is not
 * retried, the failure goes to the TrackingFailCallback given at construction. A suppression flag
 * set through suppressReports blocks beacons and tracking callbacks, except for events whose
 * category is in the session's excluded categories. After shutdown, new beacons are rejected,
 * logged and dropped.
 */
package com.velnodex.admanagement;

import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.YoLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

class ReportsManager
{

    /**
     * Receives one TrackingErrors.Error for each beacon URL whose request fails and is not
     * retried; it is called from the HTTP response handler, not from the beacon thread's loop.
     */
    public interface TrackingFailCallback
    {
        void handle(TrackingErrors.Error error);
    }

    /**
     * Playback values used to fill macros in beacon URLs, fixed at construction; the macro map is
     * copied in and handed out read-only.
     */
    static class ReportingParams
    {

        /**
         * Construct a new ReportingParams instance.
         *
         * @param playhead        The current playhead of the media metadata.
         * @param advertStart     The position of the current advert in the media.
         * @param assetUri        The asset uri of the media metadata.
         * @param macroSubstitutions A map containing macros required for the report.  This is used for substituting [KEY],
         *                        where Key is the key of the map entry, with the value of
         *                        the map entry. Unspecified macros are set to -1 by default.
         */
        ReportingParams(long playhead, long advertStart, String assetUri, Map<String, String> macroSubstitutions)
        {
            mPlayhead = playhead;
            // Stores the time elapsed inside the advert, not its start. For example, playhead
            // 95000 with advertStart 90000 stores 5000. A negative advertStart is stored as -1,
            // and performMacroSubstitutionForUrl writes that as the literal "-1".
            mAdvertStart = (advertStart >= 0) ? playhead - advertStart : -1;
            // A null asset uri becomes empty, so the later URL encoding and replace calls never
            // receive null.
            mAssetUri = (assetUri != null) ? assetUri : "";
            // The copy keeps later changes to the caller's map from altering a beacon that is
            // already queued.
            mMacroSubstitutions = (macroSubstitutions != null) ? new HashMap<>(macroSubstitutions) : new HashMap<String, String>();
        }

        /**
         * Construct a new ReportingParams instance with all substitutions set to -1
         * by default.
         *
         * @param playhead The current playhead of the media metadata.
         */
        ReportingParams(long playhead)
        {
            this(playhead, -1, null, null);
        }

        long getPlayhead()
        {
            return mPlayhead;
        }

        /**
         * @return The time elapsed in the advert, being the current playhead - the advert start position
         */
        long getAdvertStart()
        {
            return mAdvertStart;
        }

        String getAssetUri()
        {
            return mAssetUri;
        }

        /**
         * @return Return a map containing any keys required for macro replacement
         */
        Map<String, String> getMacroSubstitutions()
        {
            return Collections.unmodifiableMap(mMacroSubstitutions);
        }

        private final long mPlayhead;

        private final long mAdvertStart;

        private final String mAssetUri;

        private final HashMap<String, String> mMacroSubstitutions;
    }

    /**
     * The properties supply the user agent, timeout, retry rules, https switch and excluded
     * categories; the callback receives failures that are not retried.
     */
    ReportsManager(Session.SessionProperties props, TrackingFailCallback trackingFailCallback)
    {
        mProperties = props;
        mTrackingFailCallback = trackingFailCallback;
    }

    /**
     * Tasks already queued still run, but any later fireBeacon hits RejectedExecutionException,
     * which is logged and the beacon dropped.
     */
    void shutdown()
    {
        if (mExecutor != null)
        {
            mExecutor.shutdown();
        }
    }

    void addAnalyticObserver(AnalyticEventObserver observer)
    {
        mObservers.add(observer);
    }

    void removeAnalyticObserver(AnalyticEventObserver observer)
    {
        mObservers.remove(observer);
    }

    boolean isObserversEmpty()
    {
        return mObservers.isEmpty();
    }

    /**
     * Merges every report's URLs, in order, into one temporary report so they travel as a single
     * background task. Suppression and any failure details then come from that temporary report,
     * not from the originals.
     */
    void fireBeacons(List<TrackingReport> reports, ReportingParams params)
    {
        // Coalesce all the report urls into a single report.
        List<String> urls = new ArrayList<>();
        for (TrackingReport report : reports)
        {
            urls.addAll(report.getTrackingUrls());
        }

        TrackingReport tmpReport = new TrackingReport("", urls);

        fireBeacon(tmpReport, params);
    }

    /**
     * Nothing is queued for a null report, a report with no URLs or a suppressed event. Because
     * the executor has one thread, substitution and dispatch for successive calls happen in call
     * order.
     */
    void fireBeacon(final TrackingReport report, final ReportingParams params)
    {
        // Do not bother executing if no urls, or reports suppressed.
        if (report == null || report.getTrackingUrls().isEmpty() || shouldSuppress(report.getEventType()))
        {
            return;
        }

        try
        {
            mExecutor.execute(() -> {
                try
                {
                    fire(report, params);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Unable to fire tracking Urls for report:" + ex.getMessage());

                    // Logs and then rethrows. Since fire declares no checked exceptions, this can
                    // only be unchecked, and it ends the task on the worker thread.
                    throw ex;
                }
            });
        }
        catch (RejectedExecutionException ree)
        {
            YoLog.e(Constant.getLogTag(), "Unable to execute fire beacon task for report:" + ree.getMessage());
        }
    }


    /**
     * Only "start" and "end" are acted on; any other event string does nothing. No suppression
     * check applies here.
     */
    void raiseAdvertCallback(String event, Advert advert, Session session)
    {
        if ("start".equals(event))
        {
            for (AnalyticEventObserver observer : mObservers)
            {
                // Each observer gets its own try, so one throwing observer neither stops the
                // others nor reaches the caller.
                try
                {
                    observer.onAdvertStart(advert, session);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
                }
            }
        }
        else if ("end".equals(event))
        {
            for (AnalyticEventObserver observer : mObservers)
            {
                try
                {
                    observer.onAdvertEnd(session);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
                }
            }
        }
    }

    /**
     * Same event handling as raiseAdvertCallback, for ad breaks; unrecognised event strings are
     * ignored.
     */
    void raiseAdBreakCallback(String event, AdBreak adBreak, Session session)
    {
        if ("start".equals(event))
        {
            for (AnalyticEventObserver observer : mObservers)
            {
                try
                {
                    observer.onAdvertBreakStart(adBreak, session);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
                }
            }
        }
        else if ("end".equals(event))
        {
            for (AnalyticEventObserver observer : mObservers)
            {
                try
                {
                    observer.onAdvertBreakEnd(session);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
                }
            }
        }
    }

    /**
     * Uses the same category-aware test as beacons, so events in excluded categories still reach
     * observers while reports are suppressed.
     */
    void raiseTrackingCallback(String event, Session session)
    {
        if (!shouldSuppress(event))
        {
            for (AnalyticEventObserver observer : mObservers)
            {
                try
                {
                    observer.onTrackingEvent(event, session);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
                }
            }
        }
    }

    /**
     * Checks only the raw flag, so analytic updates are held back during suppression whatever the
     * excluded categories are.
     */
    void raiseAnalyticUpdateCallback(Session session)
    {
        if (!mSuppress)
        {
            for (AnalyticEventObserver observer : mObservers)
            {
                try
                {
                    observer.onAnalyticUpdate(session);
                }
                catch (Exception ex)
                {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
                }
            }
        }
    }

    /**
     * Early returns are never suppressed.
     */
    void raiseEarlyReturnCallback(AdBreak adBreak, Session session)
    {
        YoLog.trace("earlyreturn");

        for (AnalyticEventObserver observer : mObservers)
        {
            try
            {
                observer.onEarlyReturn(adBreak, session);
            }
            catch (Exception ex)
            {
                YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
            }
        }
    }

    void raiseSessionErrorCallback(AnalyticEventObserver.SessionError error, Session session)
    {
        // Logs the error's ordinal number rather than its name.
        YoLog.trace(String.format("sessionerror %d", error.ordinal()));

        for (AnalyticEventObserver observer : mObservers)
        {
            try
            {
                observer.onSessionError(error, session);
            }
            catch (Exception ex)
            {
                YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
            }
        }
    }

    /**
     * Tracking errors are never suppressed and go to every observer.
     */
    void raiseTrackingErrorCallback(TrackingErrors.Error error, Session session)
    {
        for (AnalyticEventObserver observer : mObservers)
        {
            try
            {
                observer.onTrackingError(error, session);
            }
            catch (Exception ex)
            {
                YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", ex);
            }
        }
    }

    void suppressReports(boolean suppress)
    {
        // Logs only on a real change, so repeated calls with the same value stay silent.
        if (mSuppress != suppress)
        {
            mSuppress = suppress;

            YoLog.d(8, Constant.getLogTag(), suppress ? "Suppress reports" : "Unsuppress reports");
        }
    }

    boolean reportsSuppressed()
    {
        return mSuppress;
    }

    /**
     * Runs on the worker thread. Each URL is handled in list order: substitution, then the
     * optional https switch, then a GET whose handler takes the session's retry setting as its
     * single retry allowance.
     */
    private void fire(TrackingReport report, ReportingParams params)
    {
        for (String reportUrl : report.getTrackingUrls())
        {
            String url = performMacroSubstitutionForUrl(reportUrl, params);
            url = applyEncryptedTracking(url);

            YoLog.d(8, Constant.getLogTag(), "Firing report url: " + url);

            HttpRequest request = new HttpRequest(url, mProperties.getUserAgent(), mProperties.getResourceTimeout());
            HttpConnection.get(request, new BeaconRequestHandler(mProperties.getRetryFailedBeacons(), url, report));
        }
    }

    /**
     * Each value is URL-encoded first. Then each standard macro is replaced in both its [NAME] and
     * %5BNAME%5D forms, then the map's macros, and finally anything still bracketed becomes -1.
     * For example, "t?ad=[ADPLAYHEAD]&z=[FOO]" with no advert start and an empty map becomes
     * "t?ad=-1&z=-1".
     */
    String performMacroSubstitutionForUrl(String reportUrl, ReportingParams params)
    {
        String assetUri = params.getAssetUri();
        String timestamp = ConversionUtils.millisToTimestamp(System.currentTimeMillis());
        String playheadTime = ConversionUtils.millisToTimeString(params.getPlayhead());
        // The -1 marker is kept as literal text instead of being formatted as a time.
        String advertStartTime = (params.getAdvertStart() == -1) ? "-1" : ConversionUtils.millisToTimeString(params.getAdvertStart());

        try // URI encode parameters to be substituted into report url.
        {
            assetUri = URLEncoder.encode(assetUri, "UTF-8");
            timestamp = URLEncoder.encode(timestamp, "UTF-8");
            playheadTime = URLEncoder.encode(playheadTime, "UTF-8");
            advertStartTime = URLEncoder.encode(advertStartTime, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Highly unlikely. Fall back to the unencoded asset uri and continue.
            assetUri = params.getAssetUri();
        }

        // nextInt(100000000) gives 0 to 99999999; adding 10000000 gives 10000000 to 109999999. So
        // a draw of 0 yields "10000000" and the top draw yields "109999999".
        String cacheBusting = Integer.toString(mRnd.nextInt(100000000) + 10000000);

        // The standard macros are replaced before the map entries, so a map key with the same name
        // finds nothing left to replace. Both forms are handled because URLs may arrive with their
        // brackets already percent-encoded.
        String url = reportUrl
                .replace("[ASSETURI]", assetUri).replace("%5BASSETURI%5D", assetUri)
                .replace("[CACHEBUSTING]", cacheBusting).replace("%5BCACHEBUSTING%5D", cacheBusting)
                .replace("[TIMESTAMP]", timestamp).replace("%5BTIMESTAMP%5D", timestamp)
                .replace("[CONTENTPLAYHEAD]", playheadTime).replace("%5BCONTENTPLAYHEAD%5D", playheadTime)
                .replace("[MEDIAPLAYHEAD]", playheadTime).replace("%5BMEDIAPLAYHEAD%5D", playheadTime)
                .replace("[ADPLAYHEAD]", advertStartTime).replace("%5BADPLAYHEAD%5D", advertStartTime);

        // Substitute any macros from the macro map
        for (Map.Entry<String, String> mapEntry : params.getMacroSubstitutions().entrySet())
        {
            url = url.replace(String.format("[%s]", mapEntry.getKey()), mapEntry.getValue());
            // The doubled %% escapes the percent sign in the format string, so key FOO yields
            // "%5BFOO%5D".
            url = url.replace(String.format("%%5B%s%%5D", mapEntry.getKey()), mapEntry.getValue());
        }

        // Replace any other unspecified macros with -1
        url = url.replaceAll("\\[(.*?)\\]", "-1");
        url = url.replaceAll("%5B(.*?)%5D", "-1");


        return url;
    }

    /**
     * When enabled, "http:" becomes "https:". URLs that already use https contain no "http:" and
     * are left unchanged.
     */
    String applyEncryptedTracking(String url)
    {
        if (mProperties.getApplyEncryptedTracking())
        {
            url = url.replace("http:", "https:");
        }

        return url;
    }

    /**
     * categoryForEvent gives bit flags. An event is suppressed only when suppression is on and
     * none of its bits appear in the excluded mask. For example, category 0b0100 with excluded
     * 0b0110 gives a nonzero AND, so the event is still sent.
     */
    boolean shouldSuppress(String event)
    {
        // We only suppress events NOT in the exclusion event set.
        // Bitwise compare the category enumeration (applies over the required subset).
        return ((TrackingReport.categoryForEvent(event) & mProperties.getExcludedCategories()) == 0) && mSuppress;
    }

    /**
     * One handler per request. It logs success, or on failure either sends a single retry or
     * reports the error through mTrackingFailCallback.
     */
    private class BeaconRequestHandler implements EventListener<HttpResponse>
    {
        private BeaconRequestHandler(boolean retry, String url, TrackingReport report)
        {
            mRetryFailedBeacons = retry;
            mUrl = url;
            mReport = report;
        }

        @Override
        public void handle(Event<HttpResponse> evt)
        {
            HttpResponse response = evt.getPayload();

            // A response counts as failed when it carries a transport error code or a non-success
            // status.
            if (null != response
                    && (response.getErrorCode() != Constant.ResponseErrorCode.NONE
                    || !response.isSuccess()))
            {
                YoLog.d(8, Constant.getLogTag(), "Report HTTP request failed:(" + mReport.getEventType() + ") " + mUrl);

                // Both this handler's flag and shouldRetry must allow it. shouldRetry rereads the
                // session setting and the excluded event and status lists, so excluded ones go
                // straight to the failure callback.
                if (mRetryFailedBeacons && shouldRetry(mReport.getEventType(), response.getStatus()))
                {
                    if (mRetryCallback != null)
                    {
                        // Optional hook, notified with the failed response before the retry goes
                        // out.
                        mRetryCallback.handle(evt);
                    }
                    // Cleared so this handler cannot retry again. The new handler is built with
                    // false, so each URL is retried at most once and sent straight from here
                    // rather than through the executor.
                    mRetryFailedBeacons = false;
                    HttpRequest request = new HttpRequest(mUrl, mProperties.getUserAgent(), mProperties.getResourceTimeout());
                    HttpConnection.get(request, new BeaconRequestHandler(false, mUrl, mReport));
                }
                else
                {
                    // Prefers the transport error code and falls back to the HTTP status when only
                    // the status shows failure; a 404 with no error code reports 404.
                    int code = (response.getErrorCode() != Constant.ResponseErrorCode.NONE) ? response.getErrorCode().getValue() : response.getStatus();
                    TrackingErrors.Error error = new TrackingErrors.Error(mUrl, code, mReport.getEventType(), mReport.getAdbreakIdentifier(), mReport.getMediaIdentifier());
                    mTrackingFailCallback.handle(error);
                }
            }
            else
            {
                YoLog.d(8, Constant.getLogTag(), "Report sent:(" + mReport.getEventType() + ") " + mUrl);
            }
        }

        /**
         * The status is boxed, so contains matches it against the excluded codes by equals.
         */
        private boolean shouldRetry(String event, Integer status)
        {
            return mProperties.getRetryFailedBeacons()
                    && !mProperties.getRetryBeaconsExcludeEvents().contains(event)
                    && !mProperties.getRetryBeaconsExcludeCodes().contains(status);
        }

        private final TrackingReport mReport;

        private final String mUrl;

        /**
         * Not final because it is cleared after the one retry.
         */
        private boolean mRetryFailedBeacons;
    }

    /**
     * Null by default; set from elsewhere in the package.
     */
    EventListener<HttpResponse> mRetryCallback;

    private final Session.SessionProperties mProperties;

    /**
     * A single thread keeps queued beacon tasks in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * The copy-on-write set ignores duplicate observers and lets observers be added or removed
     * while a callback loop runs over a snapshot.
     */
    private final Collection<AnalyticEventObserver> mObservers = new CopyOnWriteArraySet<>();

    private final TrackingFailCallback mTrackingFailCallback;

    /**
     * Source of the cache-busting numbers.
     */
    private final Random mRnd = new Random();

    private boolean mSuppress;
}
