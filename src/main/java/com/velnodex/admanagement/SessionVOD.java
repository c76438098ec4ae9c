package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.UrlPoller;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.YoLog;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>The Velnodex core class enabling VOD Session playback.</p>
 * <p>
 * The VOD Session is extended from the parent Session class and seeking support is provided
 * through adding logic to the Session class methods.
 * <p>
 * The VOD session data keeps adverts in an underlying Session.mLinearAdBreaks.
 */
@SuppressWarnings("unused")
public class SessionVOD extends SessionSeekable {

    /**
     * Pattern to match the URI scheme portion of a given URL.
     */
    private static final Pattern PATTERN_SCHEME = Pattern.compile("(.+?://)");

    /**
     * EMPTY raises neither the update nor the error callback in handlePlaceholderWithBreak.
     */
    private enum MergeResult {
        SUCCESS, FAILURE, EMPTY
    }

    UrlPoller mKeepAlivePoller;
    private boolean mResolveOnStart;

    /**
     * Session instance constructor.
     *
     * @param properties Session Properties
     */
    protected SessionVOD(SessionProperties properties) {
        super(properties);
        mResolveOnStart = false;
        setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(SessionMode.VOD));
    }

    /**
     * Create a new asynchronous SessionVOD.
     * <p>
     * The callback methods should be used to communicate and respond to session state changes.
     * </p>
     *
     * @param url             The manifestUrl
     * @param properties      A SessionProperties to use for the session
     * @param creationHandler A Callback handler for session creation
     */
    public static void create(String url, SessionProperties properties, EventListener<Session> creationHandler) {
        Session.EXECUTOR.submit(() -> {
            SessionVOD session = new SessionVOD(properties);
            // The session is registered before initialisation runs on the executor thread.
            Session.addToInstanceMap(properties.getToken(), session);
            session.initialiseFromSession(url, creationHandler);
        });
    }

    /**
     * Initialisation entry point for the stream.
     * <p>
     * The given url is stored as the playback url before initialisation.
     *
     * @param url             The URL to use for VOD asset
     * @param creationHandler A callback to use on success or failure
     */
    @Override
    void initialiseFromSession(String url, EventListener<Session> creationHandler) {
        // The URL is stored first so that parseResponse can take its scheme.
        setPlaybackUrl(url);
        super.initialiseFromSession(url, creationHandler);
    }

    /**
     * Parses the response from the initialisation request and prepares the VOD session.
     * <p>
     * Once parsed successfully, a valid Session is ready for playback.
     *
     * @param response The response received from the HTTP servers
     * @param url      The initial URL for the session payload
     */
    @Override
    void parseResponse(byte[] response, String url) {
        // Clear any parsing errors from before
        getParsingErrorsList().clear();

        AnalyticPayload payload = XMLParser.parse(response, this);

        if (payload != null && payload.isValid()) {
            // The scheme comes from the URL passed to create, before initialiseFromAnalyticData
            // replaces the playback URL.
            String scheme = findScheme(getPlaybackUrl());
            initialiseFromAnalyticData(payload, scheme);

            if (payload.hasPlaceholderAdBreak()) {
                handlePayloadWithPlaceholder(payload);
            } else {
                completeWithStatus(Session.SessionState.INITIALISED, 0);
            }
        } else {
            logVmapParseWarning(payload);
            if (payload == null) {
                completeWithStatus(Session.SessionState.NO_ANALYTICS, -20);
            } else {
                completeWithStatus(Session.SessionState.NO_ANALYTICS, 0);
            }
        }
    }

    void handlePayloadWithPlaceholder(AnalyticPayload payload) {
        completeWithStatus(Session.SessionState.INITIALISED, -22);
        mIsInterstitialSession = payload.hasInterstitialBreaks();
        // The payload must hold at least one linear break here; its last break decides how
        // fulfilment is obtained.
        AdBreak last = payload.getLinearAdBreaks().get(payload.getLinearAdBreaks().size() - 1);

        if (AdBreak.Category.INTERSTITIAL.equals(last.getCategory())) {
            String scheme = findScheme(getPlaybackUrl());
            mFulfilmentUrl = payload.getAnalyticUrl(scheme);
            mKeepAlivePoller = new UrlPoller(
                    payload.getKeepAliveUrl(scheme),
                    this::onKeepAlivePollerResponse,
                    getSessionProperties().getRequestTimeout(),
                    UrlPoller.PollerType.KEEP_ALIVE);
        } else {
            // The search runs backwards and keeps the last non-empty placeholder data. If none is
            // found, fetchPlaceholderFulfilment reports an unresolved break.
            for (int i = mLinearAdBreaks.size() - 1; i >= 0; --i) {
                mFulfilmentUrl = mLinearAdBreaks.get(i).getPlaceholderData();
                if (!TextUtils.isEmpty(mFulfilmentUrl)) {
                    break;
                }
            }
            // Non-interstitial fulfilment is deferred until playback starts.
            mResolveOnStart = true;
        }
    }

    void onKeepAlivePollerResponse(HttpResponse response, int code) {
        // Only status 400 ends the session; other responses are ignored.
        if (response.getStatus() == 400) {
            onSessionTimeout();
        }
    }

    @Override
    public synchronized void onPlaybackStart(long playhead) {
        super.onPlaybackStart(playhead);
        // Fulfilment is requested off the calling thread and only once, because the flag is
        // cleared.
        if (mResolveOnStart) {
            EXECUTOR.submit(this::fetchPlaceholderFulfilment);
            mResolveOnStart = false;
        }
        if (mKeepAlivePoller != null) {
            mKeepAlivePoller.start();
        }
    }

    @Override
    synchronized void onPlaybackStop() {
        super.onPlaybackStop();
        if (mKeepAlivePoller != null) {
            mKeepAlivePoller.stop();
        }
    }

    void fetchPlaceholderFulfilment() {
        YoLog.d(2, Constant.getLogTag(), "Found partial VMAP");
        // An empty or malformed URL raises the error callback and sends no request.
        if (HttpConnection.getUrl(mFulfilmentUrl) == null) {
            YoLog.e(Constant.getLogTag(), "fulfilment url for partial ad break empty or malformed");
            getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
        } else {
            Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
            headers.put("Sdk-Version", "3.11.3");
            HttpRequest request = new HttpRequest(
                    mFulfilmentUrl,
                    headers,
                    getSessionProperties().getUserAgent(),
                    getSessionProperties().getRequestTimeout()
            );
            HttpConnection.get(request, httpResponse -> {
                HttpResponse response = httpResponse.getPayload();
                if (response != null && response.isSuccess()) {
                    handlePlaceholderWithBreak(response.getContent());
                } else {
                    getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
                }
            });
        }
    }

    void handlePlaceholderWithBreak(byte[] response) {
        // Errors are cleared only for interstitial sessions. Otherwise errors left from earlier
        // parses stay in the list and also trigger the error callback below.
        if (mIsInterstitialSession) {
            mParsingErrors.clear();
        }
        AnalyticPayload payload = XMLParser.parse(response, false, this);

        if (!mParsingErrors.isEmpty()) {
            getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.PARSING_ERROR, this);
        }

        // A payload that fails to parse counts as a failure.
        MergeResult result = MergeResult.FAILURE;
        if (payload != null) {
            result = mergeIntoPlaceholderAdBreaks(payload.getLinearAdBreaks());
        }

        if (result == MergeResult.SUCCESS) {
            getReportsManager().raiseAnalyticUpdateCallback(this);
        } else if (result == MergeResult.FAILURE) {
            YoLog.e(Constant.getLogTag(), "Merging into placeholder ad break(s) failed");
            getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
        }
    }

    MergeResult mergeIntoPlaceholderAdBreaks(List<AdBreak> fulfillmentAdBreaks) {
        if (fulfillmentAdBreaks.isEmpty()) {
            YoLog.e(Constant.getLogTag(), "fulfilment payload is empty");
            // For an interstitial session an empty fulfilment is EMPTY, which raises no callback.
            // Otherwise it is a failure.
            return mIsInterstitialSession ? MergeResult.EMPTY : MergeResult.FAILURE;
        }

        MergeResult result = MergeResult.SUCCESS;
        for (int i = 0; i < mLinearAdBreaks.size(); ++i) {
            AdBreak adBreak = mLinearAdBreaks.get(i);

            // Only SCHEDULED placeholders are matched, so breaks resolved by an earlier fulfilment
            // are not merged again.
            if (adBreak.getStatus() == AdBreak.AdBreakStatus.SCHEDULED) {
                for (AdBreak fulfillmentBreak : fulfillmentAdBreaks) {
                    // Starts must match exactly, except that interstitial placeholders accept a
                    // difference of up to 15. For example, a placeholder at 120000 matches a
                    // fulfilment at 120010 only if it is interstitial.
                    long difference = Math.abs(adBreak.getStart() - fulfillmentBreak.getStart());
                    // Interstitial breaks may match within a tolerance of 15.
                    if (fulfillmentBreak.getStart() == adBreak.getStart() ||
                            (adBreak.getCategory() == AdBreak.Category.INTERSTITIAL &&
                                    difference <= 15L)) {

                        if (difference != 0) {
                            YoLog.w(Constant.getLogTag(),
                                    "Offset values do not match. Fulfilment offset: " + fulfillmentBreak.getStart() +
                                            "  Placeholder offset: " + adBreak.getStart());
                        }

                        adBreak.merge(fulfillmentBreak);
                        adBreak.setStatus(AdBreak.AdBreakStatus.RESOLVED);
                        // The first matching fulfilment break wins.
                        break;
                    }
                }
                // An unmatched interstitial placeholder is only logged. Any other unmatched one
                // makes the whole result FAILURE, but the loop still merges the remaining breaks.
                if (adBreak.getStatus() == AdBreak.AdBreakStatus.SCHEDULED) {
                    if (mIsInterstitialSession) {
                        YoLog.d(64,
                                Constant.getLogTag(),
                                "Interstitial break at " + adBreak.getStart() + " was not resolved");
                    } else {
                        result = MergeResult.FAILURE;
                    }
                }
            }
        }
        if (result == MergeResult.FAILURE) {
            YoLog.e(Constant.getLogTag(), "At least one placeholder ad break was not fulfilled");
        }
        return result;
    }

    static String findScheme(String url) {
        Matcher m = PATTERN_SCHEME.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        YoLog.w(Constant.getLogTag(), "Unable to match scheme in primary Url, assuming: http://");
        return "http://";
    }

    static void logVmapParseWarning(AnalyticPayload payload) {
        // payload may be null here; each field then prints as "null".
        String message = String.format(
                "Unable to parse VMAP data:%n" +
                        " - Stream duration:%s%n" +
                        " - Host node:%s%n" +
                        "Host suffix:%s",
                payload != null ? payload.getStreamDuration() : "null",
                payload != null ? payload.getHostNode() : "null",
                payload != null ? payload.getHostSuffix() : "null"
        );
        YoLog.d(2, Constant.getLogTag(), message);
    }

    /**
     * Get the content position for playhead.
     *
     * @param playhead Media asset playhead in milliseconds
     * @return Content position
     */
    public long getContentPositionForPlayhead(long playhead) {
        long duration = getDuration();

        // A zero duration or zero playhead always maps to position 0.
        if (duration == 0 || playhead == 0) {
            return 0;
        }

        if (mLinearAdBreaks.isEmpty()) {
            return playhead;
        }

        // A playhead inside a break snaps to the break's end. For example, a break at 10000
        // lasting 30000 maps playhead 20000 to 40000.
        for (AdBreak adbreak : mLinearAdBreaks) {
            if (adbreak.getStart() <= playhead && playhead < (adbreak.getStart() + adbreak.getDuration())) {
                playhead = adbreak.getStart() + adbreak.getDuration();
                break;
            }
        }

        long position = playhead;
        // This subtracts the breaks that start before the snapped playhead and relies on the list
        // being ordered by start. Continuing the example gives 40000 - 30000 = 10000.
        for (int i = 0; i < mLinearAdBreaks.size() && mLinearAdBreaks.get(i).getStart() < playhead; i++) {
            position -= mLinearAdBreaks.get(i).getDuration();
        }

        return position;
    }

    /**
     * Calculates the media asset playhead for a given content position.
     *
     * @param contentPosition Content position in milliseconds
     * @return Playhead position in milliseconds
     */
    public long getPlayheadForContentPosition(long contentPosition) {
        if (mLinearAdBreaks.isEmpty()) {
            return contentPosition;
        }

        int index = 0;

        // This is the inverse of getContentPositionForPlayhead. Each break starting at or before
        // the running position adds its duration. For example, content 15000 with breaks at 10000
        // (30000 long) and 50000 (20000 long) gives 45000, because 50000 is past 45000.
        while (index < mLinearAdBreaks.size() && mLinearAdBreaks.get(index).getStart() <= contentPosition) {
            contentPosition += mLinearAdBreaks.get(index++).getDuration();
        }

        return contentPosition;
    }

    @Override
    public void setAdBreaksInactivePriorTo(long position) {
        super.setAdBreaksInactivePriorTo(position);
    }

    @Override
    public SessionMode getSessionMode() {
        return SessionMode.VOD;
    }

    /**
     * Generic player event notifications from the player or playback mechanism.
     * <p>
     * Used to track seeks in preparation for {@link #onPlayheadUpdate(long)} calls.
     *
     * @param event    The player event
     * @param position The position in the media stream at the time of the event
     */
    @Override
    public void onPlayerEvent(PlaybackEventHandler.PlayerEvent event, long position) {
        // Skip and rewind also count as seeks; the flag is consumed by the next heartbeat.
        if (event == PlaybackEventHandler.PlayerEvent.SEEK || event == PlaybackEventHandler.PlayerEvent.ADVERT_SKIP
                || event == PlaybackEventHandler.PlayerEvent.ADVERT_REWIND) {
            mDidSeek = true;
        }
        super.onPlayerEvent(event, position);
    }

    @Override
    public void onPlayheadUpdate(long seconds) {
        // -1 means no interstitial is playing. Otherwise the stored offset turns the
        // interstitial-relative position into a session position.
        if (mInterstitialBreakOffset != -1) {
            seconds += mInterstitialBreakOffset;
        }

        // The heartbeat runs before the base class sees the update.
        handleHeartbeat(seconds);
        super.onPlayheadUpdate(seconds);
    }

    @Override
    public void onInterstitialEvent(PlaybackEventHandler.InterstitialEvent event, long data) {
        super.onInterstitialEvent(event, data);

        switch (event) {
            case INTERSTITIAL_RESOLVED:
                Session.EXECUTOR.submit(this::fetchPlaceholderFulfilment);
                break;

            case INTERSTITIAL_STARTED:
                // data is kept as the interstitial's offset for later playhead updates.
                mInterstitialBreakOffset = data;
                break;

            case INTERSTITIAL_ENDED:
                // After the offset is cleared, data is used directly as a heartbeat.
                mInterstitialBreakOffset = -1;
                handleHeartbeat(data);
                break;
        }
    }

    void initialiseFromAnalyticData(AnalyticPayload payload, String scheme) {
        // This replaces the URL stored in initialiseFromSession, so findScheme must run before
        // this call.
        setPlaybackUrl(payload.getVelnodexStreamUrl(scheme, payload.getHostSuffix()));
        setDuration(payload.getStreamDuration());
        setIdentifier(payload.getSessionIdentifier());
        // Breaks are appended to whatever the lists already hold.
        mLinearAdBreaks.addAll(payload.getLinearAdBreaks());
        mNonLinearAdBreaks.addAll(payload.getNonLinearAdBreaks());
        mDisplayAdBreaks.addAll(payload.getDisplayAdBreaks());
        YoLog.d(64, Constant.getLogTag(), payload.toString(true));
    }

    @Override
    public synchronized void shutdown() {
        super.shutdown();
        // The poller exists only for sessions whose last placeholder break is interstitial.
        if (mKeepAlivePoller != null) {
            mKeepAlivePoller.shutdown();
        }
    }
}
