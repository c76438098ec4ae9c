package com.velnodex.admanagement;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.PlaylistPayload;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.net.ProxyServer;
import com.velnodex.admanagement.util.JSONUtil;
import com.velnodex.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

/**
 * Base class for Velnodex advert management for Android session types.
 *
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public abstract class Session implements PlaybackEventHandler, PlaybackPolicy, AnalyticBroker
{
    /**
     * Session mode.
     *
     */
    public enum SessionMode
    {
        /**
         * Not available.
         */
        NONE,

        /**
         * Deprecated in favour of DVRLIVE.
         */
        @Deprecated
        LIVE,

        /**
         * DVR (seek in window) live mode.
         */
        DVRLIVE,

        /**
         * VOD (Video on Demand) mode.
         */
        VOD
    }

    /**
     * Session state.
     *
     */
    public enum SessionState
    {
        /**
         * No session available.
         */
        NONE,

        /**
         * Successful initialisation/parsing.
         */
        INITIALISED,

        /**
         * Initialisation unsuccessful.
         */
        FAILED,

        /**
         * Successful initialisation but analytics not available.
         */
        NO_ANALYTICS,

        /**
         * Session has been shut down.
         */
        SHUTDOWN,

        /**
         * Session initialisation has been aborted.
         */
        ABORTED
    }

    /**
     * Session (mode) properties.
     *
     */
    public static class SessionProperties
    {
        private int mRequestTimeout;
        private int mResourceTimeout;
        private String mUserAgent;
        private String mProxyUserAgent;
        private boolean mKeepProxyAlive;
        private boolean mPrefetchResources;
        private boolean mFireHistoricalBeacons;
        private boolean mApplyEncryptedTracking;
        private int mEventCategories;

        private boolean mAlignConsecutiveBreaks;
        private UUID mToken;
        private final Map<String, String> mCustomHeaders;

        private boolean mRetryFailedBeacons;

        // List of excluded Integer beacon codes
        private List<Integer> mRetryBeaconsExcludeCodes;

        // List of excluded TrackingEventType Strings
        private List<String> mRetryBeaconsExcludeEvents;

        public SessionProperties()
        {
            // Both timeouts default to 5000 ms.
            mRequestTimeout = 5000;
            mResourceTimeout = 5000;
            mUserAgent = "";
            mProxyUserAgent = "";
            mKeepProxyAlive = false;
            mPrefetchResources = false;
            mFireHistoricalBeacons = true;
            mApplyEncryptedTracking = false;
            mEventCategories = 0;

            mAlignConsecutiveBreaks = true;
            // Each properties object gets a random token unless setToken or the copy constructor
            // supplies one.
            mToken = UUID.randomUUID();
            // Keys are case-insensitive: putting Sdk-Version and then sdk-version keeps one entry
            // holding the later value.
            mCustomHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

            // Default values
            mRetryFailedBeacons = false;
            mRetryBeaconsExcludeCodes = new ArrayList<>();
            mRetryBeaconsExcludeEvents = new ArrayList<>();
        }

        /**
         * A null argument yields a default set with a new random token. Headers are copied into a
         * new case-insensitive map, but the two retry-exclusion lists are the same list objects as
         * the source's. Later changes to those lists are seen through both objects.
         */
        protected SessionProperties(SessionProperties properties)
        {
            if (properties != null)
            {
                mRequestTimeout = properties.mRequestTimeout;
                mResourceTimeout = properties.mResourceTimeout;
                mUserAgent = properties.mUserAgent;
                mProxyUserAgent = properties.mProxyUserAgent;
                mKeepProxyAlive = properties.mKeepProxyAlive;
                mPrefetchResources = properties.mPrefetchResources;
                mFireHistoricalBeacons = properties.mFireHistoricalBeacons;
                mApplyEncryptedTracking = properties.mApplyEncryptedTracking;
                mEventCategories = properties.mEventCategories;

                mAlignConsecutiveBreaks = properties.mAlignConsecutiveBreaks;
                // The token is carried over, so the copy identifies the same session as the
                // source.
                mToken = properties.mToken;
                mCustomHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                mCustomHeaders.putAll(properties.mCustomHeaders);

                mRetryFailedBeacons = properties.mRetryFailedBeacons;
                mRetryBeaconsExcludeCodes = properties.mRetryBeaconsExcludeCodes;
                mRetryBeaconsExcludeEvents = properties.mRetryBeaconsExcludeEvents;
            }
            else
            {
                // Default values
                mRequestTimeout = 5000;
                mResourceTimeout = 5000;
                mUserAgent = "";
                mProxyUserAgent = "";
                mKeepProxyAlive = false;
                mPrefetchResources = false;
                mFireHistoricalBeacons = true;
                mApplyEncryptedTracking = false;
                mEventCategories = 0;

                // Default values
                mAlignConsecutiveBreaks = true;
                mToken = UUID.randomUUID();
                mCustomHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

                // Default values
                mRetryFailedBeacons = false;
                mRetryBeaconsExcludeCodes = new ArrayList<>();
                mRetryBeaconsExcludeEvents = new ArrayList<>();
            }
        }

        /**
         * Indicate whether to pre-fetch item's resources. Default: false.
         *
         * @param prefetch true/false.
         */
        public void setPrefetchResources(final boolean prefetch)
        {
            mPrefetchResources = prefetch;
        }

        /**
         * Indicate whether to fire historical (playhead behind) beacons. Default: true.
         *
         * @param fire true/false.
         */
        @Deprecated
        public void setFireHistoricalBeacons(final boolean fire)
        {
            mFireHistoricalBeacons = fire;
        }

        /**
         * Enables the apply of encrypted tracking. Default: false.
         *
         * @param apply true/false.
         */
        public void setApplyEncryptedTracking(final boolean apply)
        {
            mApplyEncryptedTracking = apply;
        }

        /**
         * Enables adjustments to break position to be applied to the following break(s). Default: true.
         *
         * @param align true/false.
         */
        public void setAlignConsecutiveBreaks(final boolean align)
        {
            mAlignConsecutiveBreaks = align;
        }

        /**
         * General request behaviors timeout in milliseconds for connection/read operations.
         * Default: 5000ms
         *
         * @param ms timeout in milliseconds.
         */
        public void setRequestTimeout(final int ms)
        {
            mRequestTimeout = ms;
        }

        /**
         * Resources fetching connection/read operations timeout in milliseconds. Default: 5000ms
         *
         * @param ms timeout in milliseconds.
         */
        public void setResourceTimeout(final int ms)
        {
            mResourceTimeout = ms;
        }

        /**
         * Set the custom user agent to be used for HTTP requests. Default: empty
         *
         * @param userAgent user agent string to use for HTTP requests.
         */
        public void setUserAgent(final String userAgent)
        {
            mUserAgent = userAgent;
        }

        /**
         * Set the custom user agent to be used by a proxy session operation. Default: empty
         *
         * @param userAgent user agent string to use for HTTP requests.
         */
        public void setProxyUserAgent(final String userAgent)
        {
            mProxyUserAgent = userAgent;
        }

        /**
         * Indicate whether or not to keep the proxy alive after initialisation. Default: false.
         *
         * @param keepAlive true/false.
         */
        public void setKeepProxyAlive(final boolean keepAlive)
        {
            mKeepProxyAlive = keepAlive;
        }

        /**
         * Request exemption from suppression for certain categories. Default: none exempt.
         *
         * @param categories OR'd event category values to exclude from suppression.
         */
        public void excludeFromSuppression(final int categories)
        {
            // This is stored as a bitmask of the category constants. BREAK_EVENTS |
            // TIMELINE_EVENTS gives 3, which exempts both categories.
            mEventCategories = categories;
        }

        /**
         * Sets the session token for a headless/proxy mode session.
         *
         * @param token The token for this session.
         */
        public void setToken(final UUID token)
        {
            mToken = token;
        }

        /**
         * Refreshes the session token for this session. Ensures you can create a new instance of the
         * Session for use with the same session key.
         */
        public void refreshToken()
        {
            // Sessions are registered by token in the instance map, and reusing a token overwrites
            // the earlier registration. A fresh random token avoids that.
            mToken = UUID.randomUUID();
        }

        /**
         * Set custom HTTP headers. Default: none
         *
         * @param headers Map of headers to include with HTTP requests.
         */
        public void setCustomHttpHeaders(final Map<String, String> headers)
        {
            // Earlier headers are dropped first. A null map makes putAll throw
            // NullPointerException after the clear, leaving no headers.
            mCustomHeaders.clear();
            mCustomHeaders.putAll(headers);
        }

        /**
         * Set internal debug flags.
         *
         * @param bitflags Combination of debugging flags to report.
         */
        public static void setDebugFlags(final int bitflags)
        {
            // This is static and sets the flags on YoLog, not on this properties object.
            YoLog.setDebugFlags(bitflags);
        }

        /**
         * Sets flag to indicate if failed beacons are to be retried. Default: false.
         *
         * @param retry Retry failed tracking beacons
         */
        public void setRetryFailedBeacons(final boolean retry)
        {
            mRetryFailedBeacons = retry;
        }

        /**
         * Set a list of HTTP response codes for which beacons should never be retried. The default list
         * of additional codes never to retry is empty.
         *
         * @param codes List of additional codes for which beacons should never be retried.
         */
        public void setRetryBeaconsExcludeCodes(List<Integer> codes)
        {
            // The list is kept by reference, not copied. Null is accepted and read back as an
            // empty list.
            mRetryBeaconsExcludeCodes = codes;
        }

        /**
         * Set a list of event types for which any failed beacons should not be retried. The default
         * is an empty list. String event values can be found in TrackingEventType.
         *
         * @param codes List of event types for which any failed beacons should not be retried.
         */
        public void setRetryBeaconsExcludeEvents(List<String> codes)
        {
            mRetryBeaconsExcludeEvents = codes;
        }

        /**
         * Get internal debug flags.
         *
         * @return Combination of debugging flags to report.
         */
        public static int getDebugFlags()
        {
            return YoLog.getDebugFlags();
        }

        /**
         * Indicate whether or not resources should be pre-fetched.
         *
         * @return Indicate of pre-fetching is enabled. default is false.
         */
        public boolean getPrefetchResources()
        {
            return mPrefetchResources;
        }

        /**
         * Indicate whether or not historical beacons (playhead behind) should be fired. default is true.
         *
         * @return Indicate if sending of historical beacons is enabled.
         *
         * @deprecated
         */
        @Deprecated
        public boolean getFireHistoricalBeacons()
        {
            return mFireHistoricalBeacons;
        }

        /**
         * Indicate whether adjustments to break position will be applied to the following break(s).
         *
         * @return Indicate if alignment is enabled.
         */
        public boolean getAlignConsecutiveBreaks()
        {
            return mAlignConsecutiveBreaks;
        }

        /**
         * Indicates whether encrypted tracking links will be selected.
         *
         * @return Indicate if encrypted tracking is enabled.
         */
        public boolean getApplyEncryptedTracking()
        {
            return mApplyEncryptedTracking;
        }

        /**
         * Returns the connect/read operations timeout in ms. Default: 5000
         *
         * @return timeout in ms
         */
        public int getRequestTimeout()
        {
            return mRequestTimeout;
        }

        /**
         * Returns the resources fetching connect/read operations timeout in ms. Default: 5000ms
         *
         * @return timeout in ms.
         */
        public int getResourceTimeout()
        {
            return mResourceTimeout;
        }

        /**
         * Returns the user agent used with HTTP requests in this session, empty if not set.
         *
         * @return user agent for HTTP
         */
        public String getUserAgent()
        {
            return mUserAgent;
        }

        /**
         * Returns the user agent used with this Proxy.
         *
         * @return user agent for HTTP
         */
        public String getProxyUserAgent()
        {
            return mProxyUserAgent;
        }

        /**
         * Returns whether the proxy should remain running after session initialisation. Default: false
         *
         * @return true/false
         */
        public boolean getKeepProxyAlive()
        {
            return mKeepProxyAlive;
        }

        /**
         * Return tracking event categories which are exempt from suppression. Default: none.
         *
         * @return Integer value capturing one or more of the exclusion-from-suppression categories.
         */
        public int getExcludedCategories()
        {
            return mEventCategories;
        }

        /**
         * Returns the current token for this session.
         *
         * @return The token
         */
        public UUID getToken()
        {
            return mToken;
        }

        /**
         * Returns the headers set for this session. Default: none.
         *
         * @return Headers to include with HTTP requests.
         */
        public Map<String, String> getCustomHttpHeaders()
        {
            // This returns the live map, so changes made through it alter the headers held by this
            // properties object.
            return mCustomHeaders;
        }

        /**
         * Returns a setting whether failed beacons should be retried. Default: false
         *
         * @return Whether to retry failed beacons.
         */
        public boolean getRetryFailedBeacons()
        {
            return mRetryFailedBeacons;
        }

        /**
         * Returns a setting indicating any additional Integer beacon codes to exclude from
         * failed beacon retry. Default: empty
         *
         * @return list of Integer response codes
         */
        public List<Integer> getRetryBeaconsExcludeCodes()
        {
            List<Integer> codes = mRetryBeaconsExcludeCodes;
            // A null setting yields a new empty list on each call, so additions made to the
            // returned list are not kept.
            return codes == null ? new ArrayList<Integer>() : codes;
        }

        /**
         * Returns a setting indicating any TrackingEventType events that should exclude retry of
         * failed beacons. Default: empty
         *
         * @return list of String event values
         */
        public List<String> getRetryBeaconsExcludeEvents()
        {
            List<String> events = mRetryBeaconsExcludeEvents;
            return events == null ? new ArrayList<String>() : events;
        }

        @Override
        public String toString()
        {
            return "\n--------------- SessionProperties ---------------" +
                   "\n timeout: " + mRequestTimeout +
                   "\n resourceTimeout: " + mResourceTimeout +
                   "\n keepProxyAlive: " + mKeepProxyAlive +
                   "\n userAgent: " + mUserAgent +
                   "\n proxyUserAgent: " + mProxyUserAgent +
                   "\n prefetchResources: " + mPrefetchResources +
                   "\n fireHistoricalBeacons: " + mFireHistoricalBeacons +
                   "\n applyEncryptedTracking: " + mApplyEncryptedTracking +
                   "\n excludeFromSuppression: " + mEventCategories +
                   "\n alignConsecutiveBreaks: " + mAlignConsecutiveBreaks +
                   "\n token: " + mToken +
                   "\n customHeaders: " + (mCustomHeaders.isEmpty() ? "NONE" : mCustomHeaders);
        }
    }

    /**
     * Helper class which contains elements which are specific to streams and not applicable to VMAP.
     *
     */
    public static final class StreamData
    {
        String mSessionIdentifier;
        int mDuration;
        Date mPdtInitial;
        Date mPdtStart;
        Date mPdtEnd;

        String mHostNode;
        String mHostSuffix;

        String mKeepAliveSuffix;
        String mSdkSuffix;

        /**
         * Setter for parsing the pdt values of Date/Time. Check for invalid PDT values.
         *
         * @param initial PDT Initial value as timestamp string.
         * @param start   PDT Start value as timestamp string.
         * @param end     PDT End value as timestamp string.
         */
        public void setPdtValues(final String initial, final String start, final String end)
        {
            // Only parse when both start and end are provided
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            {
                // With either bound empty, nothing changes, not even the initial value.
                return;
            }

            // The pattern has no time zone, so values are read in the device's default zone, and
            // the text must include milliseconds. A new formatter is built per call because
            // SimpleDateFormat keeps parse state.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            if (!TextUtils.isEmpty(initial))
            {
                try
                {
                    mPdtInitial = dateFormat.parse(initial);
                }
                catch (ParseException e)
                {
                    // An unparseable initial value clears only mPdtInitial. Start and end are
                    // still handled below.
                    mPdtInitial = null;
                }
            }

            try
            {
                Date pdtStart = dateFormat.parse(start);
                Date pdtEnd = dateFormat.parse(end);

                // When end precedes start, the previously stored start and end are kept.
                if (pdtEnd != null && pdtEnd.before(pdtStart))
                {
                    YoLog.w(Constant.getLogTag(), "PDT end before start for STREAM");

                    mPdtInitial = null;
                }
                else
                {
                    mPdtStart = pdtStart;
                    mPdtEnd = pdtEnd;
                }
            }
            catch (ParseException e)
            {
                YoLog.w(Constant.getLogTag(), "Invalid PDT start or end for STREAM");

                // A parse failure of either start or end clears all three values.
                mPdtInitial = null;
                mPdtStart = null;
                mPdtEnd = null;
            }
        }

        /**
         * Getter for the session identifier in case of a Stream source.
         *
         * @return mSessionIdentifier which is the ID.
         */
        public String getSessionIdentifier()
        {
            return mSessionIdentifier;
        }

        /**
         * Getter for the stream duration in case of a Stream source.
         *
         * @return mDuration in ms.
         */
        public int getDuration()
        {
            return mDuration;
        }

        /**
         * Getter for the PDT initial value.
         *
         * @return mPdtInitial in Date format.
         */
        public Date getPdtInitial()
        {
            return mPdtInitial;
        }

        /**
         * Getter for the PDT start.
         *
         * @return mPdtStart in Date format.
         */
        public Date getPdtStart()
        {
            return mPdtStart;
        }

        /**
         * Getter for the PDT end.
         *
         * @return mPdtEnd in Date format.
         */
        public Date getPdtEnd()
        {
            return mPdtEnd;
        }

        /**
         * Getter of the host node.
         *
         * @return mHostNode string.
         */
        public String getHostNode()
        {
            return mHostNode;
        }

        /**
         * Getter of the host suffix.
         *
         * @return mHostSuffix string.
         */
        public String getHostSuffix()
        {
            return mHostSuffix;
        }

        /**
         * Getter of the keep alive suffix.
         *
         * @return mKeepAliveSuffix string.
         */
        public String getKeepAliveSuffix()
        {
            return mKeepAliveSuffix;
        }

        /**
         * Getter of the Sdk suffix.
         *
         * @return mSdkSuffix string.
         */
        public String getSdkSuffix()
        {
            return mSdkSuffix;
        }
    }

    /**
     * Callback notified when creation of a session from a proxy has completed.
     */
    interface CreateFromProxyCallback
    {
        /**
         * Notify of session creation done.
         */
        void sessionCreationDone();
    }

    /**
     * Tracking event categories
     */
    public static final int BREAK_EVENTS = 1;
    public static final int TIMELINE_EVENTS = 2;

    /**
     * Session error codes
     */
    public static final int CONNECTION_ERROR = -1;
    public static final int CONNECTION_TIMEOUT = -2;
    public static final int MALFORMED_URL = -3;
    public static final int CONNECTION_ABORTED = -4;
    public static final int NO_DVRLIVE = -11;
    public static final int PROXY_ERROR = -12;
    public static final int UNKNOWN_FORMAT = -20;
    public static final int FALLBACK_URL = -21;
    public static final int PARTIAL_VMAP = -22;

    /**
     * Usable when looking for events in Session tracking events' schedule.
     */
    public static final int INVALID_WINDOW = -1;

    /**
     * Static executor for all Session child classes to submit background threads to.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    // Linear, nonLinear and display ad breaks. Access is synchronized.
    final List<AdBreak> mLinearAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());
    final List<AdBreak> mNonLinearAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());
    final List<AdBreak> mDisplayAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());

    // Map storing <Pod> objects by String keys
    Map<String, Pod> mPods = Collections.synchronizedMap(new HashMap<String, Pod>());

    private boolean mPlaybackBuffering = false;
    private boolean mPlaying = false;
    long mInterstitialBreakOffset;
    /**
     * Constant for an invalid interstitial offset value, used to ascertain if an offset has been set
     * so does not decide to open a new break until it has been.
     */
    final static long INVALID_INTERSTITIAL_OFFSET = -1;


    String mFulfilmentUrl;
    private String mPlaybackUrl;
    private String mIdentifier = "";
    private String mAnalyticsUrl;
    private AnalyticPayload mLastAnalyticUpdate = null;

    // Current and previous playback positions
    private long mPlayhead = 0;
    private long mLastPlayed = 0;

    // Used to trace the playhead
    private long mLastTraced = 0;

    // Current ad break and advert. Accessors are synchronised.
    private AdBreak mCurrentAdBreak;
    private Advert mCurrentAdvert;

    private SessionState mSessionState = SessionState.NONE;
    private int mResultCode = 0;

    // PlaybackPolicy interface
    PlaybackPolicyHandler mPolicyHandler = null;
    PlaybackPolicyHandler mDefaultPlaybackPolicyHandler = null;

    // Target segment duration in ms
    private int mTargetDuration = 11000;

    final ParsingErrors mParsingErrors = new ParsingErrors();
    private boolean mHasAborted = false;

    // This maps a token to the Session or ProxyServer whose initialisation is in flight, so
    // abortInitialisation can reach it from another thread. Entries are removed when the request
    // completes.
    private static final ConcurrentHashMap<UUID, Object> mInstanceMap = new ConcurrentHashMap<>();

    // Set to true if this session will use interstitial re-calibration.
    boolean mIsInterstitialSession = false;

    private final SessionProperties mSessionProperties;
    private ReportsManager mReportsManager;
    private HttpRequest mInitialRequest;

    /**
     * Captures the ability to create a session from a proxy.
     *
     * @param listener           Session listener which will be invoked when the session has been created.
     * @param properties         Properties object with values to over-ride defaults.
     * @param sessionMode        Mode to use for initialisation.
     * @param proxyResponse      Payload to parse.
     * @param proxyResult        Payload parse result.
     * @param playbackUrl        Playback URL
     * @param sessionCreationDone Called when session creation has been done.
     */
    static void createFromProxy(final EventListener<Session> listener, final Session.SessionProperties properties,
                                final SessionMode sessionMode, final PlaylistPayload proxyResponse,
                                final int proxyResult, final String playbackUrl, final CreateFromProxyCallback sessionCreationDone)
    {
        // This runs on the shared single-thread EXECUTOR, so proxy session creations are handled
        // one at a time and off the caller's thread.
        EXECUTOR.submit(new Runnable()
        {
            @Override
            public void run()
            {
                Session session;

                // Only LIVE gives SessionLive. Every other mode, including VOD and NONE, gives
                // SessionDVRLive.
                if (sessionMode == SessionMode.LIVE)
                {
                    session = new SessionLive(properties);
                }
                else
                {
                    session = new SessionDVRLive(properties);
                }

                // The entry for this token must be a ProxyServer. If the entry is gone, no branch
                // runs: the session keeps state NONE and result code 0, yet the listener is still
                // called.
                Object obj = Session.getInstanceMap().get(properties.getToken());
                if (obj != null)
                {
                    if (((ProxyServer) obj).hasAborted())
                    {
                        session.setState(SessionState.ABORTED);
                        session.setResultCode(CONNECTION_ABORTED);
                    }
                    else
                    {
                        // Only 2xx and 3xx results that carry a payload are parsed. The poller
                        // starts only when that parse leaves the session INITIALISED.
                        if (proxyResult >= 200 && proxyResult < 400 && proxyResponse != null)
                        {
                            session.initialiseFromProxy(proxyResponse, playbackUrl);
                            if (session.getSessionState() == SessionState.INITIALISED)
                            {
                                session.initialisePoller();
                            }
                        }
                        else
                        {
                            handleCreateError(session, proxyResponse, proxyResult);
                        }
                    }
                }

                // The token is released and the creation callback is run before the listener sees
                // the session. A new initialisation with the same token started from the listener
                // therefore finds the map entry already gone.
                Session.removeFromInstanceMap(properties.getToken());
                sessionCreationDone.sessionCreationDone();

                listener.handle(new Event<>(session));
            }
        });
    }

    private static void handleCreateError(Session session, final PlaylistPayload proxyResponse, int proxyResult)
    {
        // A 200 with no payload is reported as NO_ANALYTICS with UNKNOWN_FORMAT rather than as a
        // failure.
        if (proxyResult == 200 && proxyResponse == null)
        {
            // Drop out if the manifest could not be processed
            session.setState(SessionState.NO_ANALYTICS);
            session.setResultCode(UNKNOWN_FORMAT);
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
        }
        else
        {
            // Any other failure records only the result code. The state is left as it was, which
            // is NONE for a freshly created session.
            session.setResultCode(proxyResult);
            YoLog.e(Constant.getLogTag(), "DVRLive proxy initialisation failed (" + session.getResultCode() + ")");
        }
    }

    /**
     * Simply create a session result with the provided status code.
     *
     * @param status  New session state.
     * @param errCode Session error code.
     */
    void completeWithStatus(SessionState status, int errCode)
    {
        // The state is set before the result code. Only INITIALISED writes the session start
        // trace.
        setState(status);
        setResultCode(errCode);

        if (status == SessionState.INITIALISED)
        {
            YoLog.trace("sessionStart");
        }
    }

    /**
     * Session constructor.
     *
     * @param properties Properties map
     */
    Session(final Session.SessionProperties properties)
    {
        // getSessionMode is called below from this base constructor, before any subclass field
        // initialisers have run. Implementations must not depend on subclass fields.
        super();

        // Create own version. Session constructor only called once.
        mSessionProperties = new SessionProperties(properties);

        // The callback looks up the reports manager at call time, so it follows a manager later
        // swapped in by setReportsManager.
        mReportsManager = new ReportsManager(mSessionProperties,
                event -> getReportsManager().raiseTrackingErrorCallback(event, Session.this));

        // Helpful for relaying sdk version up the chain
        Log.d(Constant.getLogTag(), String.format("Velnodex AdManagement SDK for Android v%s (%s)", "3.11.3", getSessionMode()));

        if (this instanceof SessionLive)
        {
            Log.d(Constant.getLogTag(), "++++ LIVE PLAYBACK MODE (YOSessionLive) is now DEPRECATED. Use YOSessionDVRLive instead ++++");
        }

        YoLog.trace(String.format("sdk android %s %s", "3.11.3", getSessionMode()));
        Log.d(Constant.getLogTag(), "Debug flag(s): " + YoLog.resolveDebugFlags());
        Log.d(Constant.getLogTag(), mSessionProperties.toString());
    }

    /**
     * Return the version of the Session SDK.
     *
     * @return String value of the version.
     */
    public String getVersion()
    {
        // This value matches the version string logged in the constructor and sent in the
        // Sdk-Version header.
        return "3.11.3";
    }

    /**
     * Return the mode type of this session.
     *
     * @return Session mode type.
     */
    public abstract SessionMode getSessionMode();

    void setResultCode(int code)
    {
        mResultCode = code;
    }

    /**
     * Set a session listener to receive analytic event callbacks. Events are fired on a background
     * thread, not the main application thread. Application interaction with UI components should be
     * via the Activity's runOnUiThread method.
     *
     * @param listener Listener that will be associated with this session.
     */
    public void addAnalyticObserver(AnalyticEventObserver listener)
    {
        if (listener != null)
        {
            mReportsManager.addAnalyticObserver(listener);

            if (!mParsingErrors.isEmpty())
            {
                // Kick-off parsing error if required using new listener
                getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.PARSING_ERROR, this);
            }
        }
        else
        {
            YoLog.e(Constant.getLogTag(), "addAnalyticObserver: observer was null");
        }
    }

    /**
     * Returns an immutable list of AdBreak objects by BreakType. This is an immutable list of the break
     * objects so the calling object should not modify any of the AdBreak objects in the list. An
     * empty list (as opposed to null) is returned if there are no breaks of the requested break type.
     * Referenced AdBreak objects can be modified, but removing an item from this list will not remove
     * the AdBreak from that internal Session collection.
     *
     * @param type Type of break to return. For example LINEAR, NONLINEAR, or DISPLAY.
     * @return List of breaks of the requested type. An empty list is returned if no breaks exist.
     */
    public List<AdBreak> getAdBreaks(AdBreak.BreakType type)
    {
        // A null type makes the switch throw NullPointerException. The returned views are not
        // snapshots: they reflect later additions and removals.
        switch (type)
        {
            case LINEAR:
                return Collections.unmodifiableList(mLinearAdBreaks);

            case NONLINEAR:
                return Collections.unmodifiableList(mNonLinearAdBreaks);

            case DISPLAY:
                return Collections.unmodifiableList(mDisplayAdBreaks);

            default:
                break;
        }

        return Collections.emptyList();
    }

    /**
     * Retrieve the current Advert Break.
     *
     * @return The current advert break if applicable.
     */
    public synchronized AdBreak getCurrentAdBreak()
    {
        return mCurrentAdBreak;
    }

    /**
     * Retrieve the current Advert.
     *
     * @return The current advert if applicable.
     */
    public synchronized Advert getCurrentAdvert()
    {
        return mCurrentAdvert;
    }

    /**
     * Method to discard non-linear breaks.
     *
     * @param adBreak to remove.
     */
    public void removeNonLinearAdBreak(final AdBreak adBreak)
    {
        // A break may be in either the non-linear or the display list, so both are tried. Breaks
        // that are absent are ignored.
        mNonLinearAdBreaks.remove(adBreak);
        mDisplayAdBreaks.remove(adBreak);
    }

    /**
     * Method to clear all non-linear breaks.
     */
    public void removeAllNonLinearAdBreaks()
    {
        mNonLinearAdBreaks.clear();
        mDisplayAdBreaks.clear();
    }

    /**
     * Return the ad session result code.
     *
     * @return int code result for this session.
     */
    public int getResultCode()
    {
        return mResultCode;
    }

    /**
     * Return the analytics session ID using to identify it.
     *
     * @return String value of the identifier.
     */
    public String getIdentifier()
    {
        return mIdentifier;
    }

    /**
     * Return the url for playback of this session stream.
     *
     * @return String value of the playback URL.
     */
    public String getPlaybackUrl()
    {
        return mPlaybackUrl;
    }

    /**
     * Return the token used for identifying this session.
     *
     * @return Session token.
     */
    public UUID getToken()
    {
        return mSessionProperties.mToken;
    }

    /**
     * Return the status of the initialisation.
     *
     * @return SessionState of current session status.
     */
    public SessionState getSessionState()
    {
        return mSessionState;
    }

    /**
     * Stop the session.
     */
    public synchronized void shutdown()
    {
        YoLog.d(2, Constant.getLogTag(), "Session shutdown");

        // Report playback stop before shutting down reporting
        onPlaybackStop();
        mReportsManager.shutdown();

        setState(SessionState.SHUTDOWN);
        SessionFactory.shutdown(getToken());
        YoLog.trace("sessionEnd");
    }

    /**
     * Use this call to suppress or resume analytics tracking reports during which time events will be dropped.
     * Note, this will result in any events posted during the suppression being missing from analytics systems.
     * The companion methods, analyticsSuppressed and SessionProperties.excludeFromSuppression, may be useful.
     *
     * @param suppress true to suppress, false to resume.
     */
    public void suppressAnalytics(boolean suppress)
    {
        mReportsManager.suppressReports(suppress);

        // Only on resuming, the current break's breakStart report is fired again at the current
        // playhead.
        if (!suppress)
        {
            AdBreak currentAdBreak = mCurrentAdBreak;
            if (currentAdBreak != null)
            {
                // Re-establish the mode of the current break
                TrackingReport report = currentAdBreak.getTrackingReport("breakStart", true);
                ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead());
                getReportsManager().fireBeacon(report, params);
            }
        }
    }

    /**
     * @return When true indicates analytics tracking reports are being suppressed.
     */
    public boolean analyticsSuppressed()
    {
        return mReportsManager.reportsSuppressed();
    }

    /**
     * Abort a session initialisation that is in progress for the given token.
     *
     * @param token Token of the session being initialised.
     */
    public static void abortInitialisation(UUID token)
    {
        Object instance = getInstanceMap().get(token);
        // No entry means no initialisation is registered under this token, so there is nothing to
        // abort.
        if (instance == null)
        {
            YoLog.d(2, Constant.getLogTag(), "Token is required to abort initialisation");
            return;
        }

        HttpConnection.InterruptThread interruptThread = null;

        if (instance instanceof Session)
        {
            Session session = (Session) instance;
            if (session.getInitialRequest() != null && session.mInitialRequest.getConnection() != null)
            {
                // The request is flagged before the connection is interrupted so the completion
                // handler can tell an abort from a plain failure. Status 0 together with isAborted
                // gives ABORTED.
                session.mInitialRequest.setAborted(true);
                interruptThread = new HttpConnection.InterruptThread(session.mInitialRequest.getConnection().getHttpURLConnection(), 0);
            }

            // The flag is set even without a live connection, so a later initialiseFromSession
            // completes as ABORTED without sending the request.
            session.setHasAborted(true);
        }
        else if (instance instanceof ProxyServer)
        {
            ProxyServer proxyServer = (ProxyServer) instance;
            if (proxyServer.getRequest() != null && proxyServer.getConnection() != null)
            {
                proxyServer.getRequest().setAborted(true);
                interruptThread = new HttpConnection.InterruptThread(proxyServer.getConnection().getHttpURLConnection(), 0);
            }

            proxyServer.setHasAborted(true);
        }

        if (interruptThread != null)
        {
            // The interrupt runs on its own new thread, so the caller does not wait on the
            // connection.
            ExecutorService interruptExecutor = Executors.newSingleThreadExecutor();
            interruptExecutor.execute(interruptThread);
            interruptExecutor.shutdown();
        }
    }

    // PACKAGE ONLY METHODS

    void setAnalyticsUrl(String value)
    {
        mAnalyticsUrl = value;
    }

    void setPlaybackUrl(String value)
    {
        mPlaybackUrl = value;
    }

    void setIdentifier(String identifier)
    {
        mIdentifier = identifier;
    }

    AnalyticPayload getLastAnalyticUpdate()
    {
        return mLastAnalyticUpdate;
    }

    void setLastAnalyticUpdate(AnalyticPayload lastUpdate)
    {
        mLastAnalyticUpdate = lastUpdate;
    }

    long getPlayhead()
    {
        return mPlayhead;
    }

    long getLastPlayed()
    {
        return mLastPlayed;
    }

    void setPlayhead(long playhead)
    {
        mPlayhead = playhead;
    }

    void setState(SessionState state)
    {
        mSessionState = state;
    }

    boolean isPlaybackBuffering()
    {
        return mPlaybackBuffering;
    }

    boolean isPlaying()
    {
        return mPlaying;
    }

    int getTargetDuration()
    {
        return mTargetDuration;
    }

    void setTargetDuration(int targetDuration)
    {
        mTargetDuration = targetDuration;
    }

    ReportsManager getReportsManager()
    {
        return mReportsManager;
    }

    /**
     * Return the URL used for requesting analytics information from the server.
     *
     * @return String value of analytics URL.
     */
    String getAnalyticsUrl()
    {
        return mAnalyticsUrl;
    }

    synchronized void setCurrentAdBreak(AdBreak adBreak)
    {
        mCurrentAdBreak = adBreak;
    }

    synchronized void setCurrentAdvert(Advert advert)
    {
        mCurrentAdvert = advert;
    }

    /**
     * Handle playback start at the given playhead.
     */
    abstract void onPlaybackStart(final long currentPlayhead);

    /**
     * Clear all timed ad breaks.
     */
    void clearLinearAdBreaks()
    {
        mLinearAdBreaks.clear();
    }

    /**
     * Add a new linear ad break to the current list of ad breaks.
     *
     * @param adBreak The ad break to add.
     */
    void addLinearAdBreak(final AdBreak adBreak)
    {
        mLinearAdBreaks.add(adBreak);
    }

    /**
     * Initialisation behaviours can be overridden if required.
     *
     * @param response   Playlist response.
     * @param sourceUrl  Source URL.
     */
    void initialiseFromProxy(final PlaylistPayload response, final String sourceUrl)
    {
        // This method can be overridden if needed
    }

    /**
     * Initialisation behaviours can be overridden if required.
     */
    void initialisePoller()
    {
        // This method can be overridden if needed
    }

    /**
     * Method that deals with the case that the session has expired.
     */
    void onSessionTimeout()
    {
        YoLog.e(Constant.getLogTag(), "Velnodex Session has expired");
        // The state is set before observers are told, so they already see SHUTDOWN.
        setState(SessionState.SHUTDOWN);

        getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.TIMEOUT, this);
    }

    /**
     * Helper method to return the ad break that could contain the playhead. This method is synchronized.
     *
     * @param playhead Playback position to check for overlapping break.
     * @return Ad break which possesses playhead time.
     */
    protected synchronized AdBreak getAdBreakForPlayhead(long playhead)
    {
        // Interstitial breaks follow their own rules inside this loop. The plain time test at the
        // end of the loop applies to every break, including interstitials that did not return
        // early.
        for (AdBreak adBreak : mLinearAdBreaks)
        {
            // An interstitial is only considered when its start lies within 5 ms of
            // mInterstitialBreakOffset. For example, an offset of 60000 accepts starts from 59995
            // to 60005.
            if (adBreak.getCategory() == AdBreak.Category.INTERSTITIAL)
            {
                // While no offset has been set, the first interstitial reached ends the whole
                // search with null, so breaks later in the list are not checked either.
                if (mInterstitialBreakOffset == INVALID_INTERSTITIAL_OFFSET)
                {
                    // Don't return any interstitials until an offset has been set
                    return null;
                }
                else if (Math.abs(mInterstitialBreakOffset - adBreak.getStart()) > 5)
                {
                    // Skip interstitials not aligned with the offset
                    continue;
                }

                // The crossing test reads the stored last-played and current playheads rather than
                // the argument, so it depends on onPlayheadUpdate having run. For example, last
                // played 59900, playhead 60100 and start 60000 select a SCHEDULED break.
                if (adBreak.getStatus() == AdBreak.AdBreakStatus.SCHEDULED && mInterstitialBreakOffset != INVALID_INTERSTITIAL_OFFSET && getLastPlayed() <= adBreak.getStart() && adBreak.getStart() <= mPlayhead)
                {
                    // The playhead has just passed a scheduled interstitial start
                    return adBreak;
                }
                else
                {
                    // Already in that break
                    if (mCurrentAdBreak == adBreak && adBreak.getStart() <= mPlayhead)
                    {
                        return adBreak;
                    }
                }
            }

            // The range is half-open. A break at 10000 lasting 30000 holds playheads 10000 to
            // 39999, and 40000 is already outside it.
            if (adBreak.getStart() <= playhead && playhead < (adBreak.getStart() + adBreak.getDuration()))
            {
                return adBreak;
            }
        }

        return null;
    }

    /**
     * Helper method to find an ad break matching the correct location. This must be used for the break
     * scheduled start time, not the 'artificial' break start for a multi-avail break.
     *
     * @param playhead            Time in ms on the stream when the break is expected to start.
     * @return Returns the break appropriate to rejoin, null if no match can be found.
     */
    protected synchronized AdBreak getAdBreakForEarlyReturn(long playhead)
    {
        final long earlyReturnToleranceMs = 250;

        for (AdBreak adBreak : mLinearAdBreaks)
        {
            // Breaks starting at 0 are never matched, so a break at the stream start cannot be
            // found by time offset.
            if (adBreak.getStart() == 0)
            {
                continue;
            }
            // The tolerance need to be applied either side of the break scheduled start.
            if (Math.abs(playhead - adBreak.getStart()) <= earlyReturnToleranceMs)
            {
                return adBreak;
            }
        }

        return null;
    }

    /**
     * Adjust a break for an early return.
     *
     * @param earlyReturnAction Action which dictates the chosen correction method.
     */
    void adjustForEarlyReturn(Action earlyReturnAction)
    {
        // An action with a Velnodex id selects its break by id. Otherwise the break is found by
        // time offset with the 250 ms tolerance.
        AdBreak adBreak = earlyReturnAction.getVelnodexId() != null ? getAdBreak(earlyReturnAction.getVelnodexId()) : getAdBreakForEarlyReturn(earlyReturnAction.getTimeOffset());

        if (adBreak != null)
        {
            if (adBreak.adjustForEarlyReturn(earlyReturnAction.getDuration()))
            {
                getReportsManager().raiseEarlyReturnCallback(adBreak, this);

                // A break that is no longer valid after truncation is dropped from the linear
                // list, after the early return callback has been raised.
                if (!adBreak.isValid())
                {
                    mLinearAdBreaks.remove(adBreak);
                }
            }
        }
    }

    /**
     * Set the break duration from the action rather than the original break duration.
     *
     * @param adjustedBreak Contains the new break positioning.
     * @param reconAction Action holding the new break duration.
     * @return True for a successful break adjustment, false otherwise.
     */
    boolean recalibrateBreak(final AdBreak adjustedBreak, Action reconAction)
    {
        // Do not shorten the break below the end of its last advert
        List<Advert> adverts = adjustedBreak.getAdverts();
        // This takes the last advert of the break, whose end is the earliest point the break may
        // be cut to. A break with no adverts has no such limit.
        Advert firstSpliced = adverts.isEmpty() ? null : adverts.get(adverts.size() - 1);
        // The 250 ms is a tolerance added to the new end. For example, start 60000 and action
        // duration 30000 give 90250. A last advert ending at 91000 then sets the duration to 31000
        // and returns false.
        long tentativeEnd = adjustedBreak.getStart() + reconAction.getDuration() + 250;

        if (firstSpliced != null && firstSpliced.getEnd() > tentativeEnd)
        {
            YoLog.w(Constant.getLogTag(), "Recalibrated break end:" + tentativeEnd + " would be shorter than last Avail end:" + firstSpliced.getEnd() + " (including tolerance). Trimming to match avail instead");
            adjustedBreak.setDuration((int) (firstSpliced.getEnd() - adjustedBreak.getStart()));

            return false;
        }

        YoLog.d(256, Constant.getLogTag(), "Adjusting break (" + adjustedBreak.getVelnodexId() + ") duration to " + reconAction.getDuration());
        // The duration is stored as an int, so the long from the action is narrowed here.
        adjustedBreak.setDuration((int) reconAction.getDuration());

        return true;
    }

    static Map<UUID, Object> getInstanceMap()
    {
        return mInstanceMap;
    }

    static void addToInstanceMap(UUID sessionToken, Object instance)
    {
        if ((sessionToken != null) && (instance != null))
        {
            ConcurrentHashMap<UUID, Object> instanceMap = mInstanceMap;
            // A reused token replaces the earlier instance. An abort for that token then reaches
            // only the newer one.
            if (instanceMap.get(sessionToken) != null)
            {
                YoLog.w(Constant.getLogTag(), "Token " + sessionToken + " has already been used for session initialisation. Overwriting instance for this token.");
            }

            instanceMap.put(sessionToken, instance);
        }
    }

    static void removeFromInstanceMap(UUID sessionToken)
    {
        if (sessionToken != null)
        {
            mInstanceMap.remove(sessionToken);
        }
    }

    @Override
    public ParsingErrors getParsingErrorsList()
    {
        return mParsingErrors;
    }

    void setHasAborted(boolean aborted)
    {
        mHasAborted = aborted;
    }

    HttpRequest getInitialRequest()
    {
        return mInitialRequest;
    }

    abstract void parseResponse(final byte[] response, final String sourceUrl);

    void initialiseFromJsonResponse(HttpResponse response)
    {
        try
        {
            // A JSON payload is parsed as a fallback URL to be used instead
            AnalyticPayload payload = JSONParser.parseUrl(new String(response.getContent(), StandardCharsets.UTF_8));
            // Building a URL only validates the fallback, and a malformed one lands in the catch.
            // Both outcomes report FALLBACK_URL and differ only in state.
            String urlString = new URL(payload.getFallbackUrl()).toString();

            setPlaybackUrl(urlString);
            completeWithStatus(SessionState.NO_ANALYTICS, FALLBACK_URL);
        }
        catch (JSONException | MalformedURLException e)
        {
            YoLog.e(Constant.getLogTag(), "Could not parse URL from JSON", e);
            completeWithStatus(SessionState.FAILED, FALLBACK_URL);
        }
    }

    static int getResponseErrorStatus(HttpResponse response)
    {
        // Translating an http or connection error code to YoSession code
        int result = response.getErrorCode().getValue();
        // An error code value of 0 means there was no connection-level error, so the HTTP status,
        // such as 404, is reported instead.
        if (result == 0)
        {
            result = response.getStatus();
        }

        return result;
    }

    HttpRequest createInitialHttpRequest(final String url)
    {
        Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
        headers.put("Sdk-Version", "3.11.3");
        return new HttpRequest(url, headers, getSessionProperties().getUserAgent(), getSessionProperties().getRequestTimeout());
    }

    /**
     * Requests the stream URL and initialises the session from the response.
     */
    void initialiseFromSession(String urlStream, final EventListener<Session> listener)
    {
        // The start time is held in an AtomicLong so the callback lambda can read it.
        final AtomicLong ts = new AtomicLong(System.currentTimeMillis());
        YoLog.trace("sdk init");
        mInitialRequest = createInitialHttpRequest(urlStream);
        final String urlSession = urlStream;

        // Set state before the blocking HTTP GET takes place
        if (mHasAborted)
        {
            // This path is taken when an abort arrived before the request was sent. It still
            // reports through the listener.
            removeFromInstanceMap(mSessionProperties.mToken);
            completeWithStatus(SessionState.ABORTED, CONNECTION_ABORTED);
            listener.handle(new Event<>(Session.this));
        }
        else
        {
            HttpConnection.get(mInitialRequest, event ->
            {
                // The token is released first, so a late abortInitialisation finds nothing and
                // cannot touch a completed request.
                removeFromInstanceMap(mSessionProperties.mToken);
                long elapsedRequestTime = (System.currentTimeMillis() - ts.get());
                long setupStart = System.currentTimeMillis();

                HttpResponse response = event.getPayload();
                if (response == null)
                {
                    YoLog.e(Constant.getLogTag(), "HTTP request failed: " + urlSession + "(null response)");
                    completeWithStatus(SessionState.FAILED, CONNECTION_ERROR);
                }
                else if (response.isSuccess())
                {
                    // A JSON body carries a fallback URL instead of a playlist.
                    if (JSONUtil.isJSON(response.getContentType()))
                    {
                        initialiseFromJsonResponse(response);
                    }
                    else
                    {
                        parseResponse(response.getContent(), response.getResponseUrl());
                    }

                    long setupTime = System.currentTimeMillis() - setupStart;
                    YoLog.d(Integer.MAX_VALUE, Constant.getLogTag(), "initialisation took " + (elapsedRequestTime + setupTime) + "ms (HTTP request:" + elapsedRequestTime + "ms setup:" + setupTime + "ms)");
                }
                else if (response.getStatus() == 0 && mInitialRequest.isAborted())
                {
                    completeWithStatus(SessionState.ABORTED, CONNECTION_ABORTED);
                }
                else
                {
                    YoLog.e(Constant.getLogTag(), "HTTP request failed: " + urlSession + ", status: " + response.getStatus() + ", error: " + response.getErrorCode());
                    int httpCode = getResponseErrorStatus(response);
                    completeWithStatus(SessionState.FAILED, httpCode);
                }

                // The listener is called exactly once on every path through this callback.
                listener.handle(new Event<>(Session.this));
            });
        }
    }

    /**
     * Remove a previously added analytic observer.
     *
     * @param toRemove Observer to remove.
     */
    public void removeAnalyticObserver(AnalyticEventObserver toRemove)
    {
        mReportsManager.removeAnalyticObserver(toRemove);
    }

    public void setPlaybackPolicyHandler(final PlaybackPolicyHandler newHandler)
    {
        // Null restores the last default-type handler.
        if (newHandler == null)
        {
            mPolicyHandler = mDefaultPlaybackPolicyHandler;
        }
        else
        {
            mPolicyHandler = newHandler;
        }

        try
        {
            // A handler that throws here is still installed. If both handlers are null, the
            // resulting NullPointerException is caught and logged.
            mPolicyHandler.setSessionMode(getSessionMode());
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }

        // Any DefaultPlaybackPolicyHandler installed here becomes the fallback used when a custom
        // handler throws.
        if (mPolicyHandler instanceof DefaultPlaybackPolicyHandler)
        {
            mDefaultPlaybackPolicyHandler = mPolicyHandler;
        }
    }

    public List<ParsingErrors.Error> getParsingErrors()
    {
        return mParsingErrors.copy();
    }

    /**
     * Retrieve an ad break on the basis of the unique Velnodex id captured within.
     *
     * @param velnodexId Unique identifier to search for.
     * @return Break matching provided id or null if no match.
     */
    AdBreak getAdBreak(String velnodexId)
    {
        // velnodexId must not be null.
        for (final AdBreak breakToCheck : mLinearAdBreaks)
        {
            if (velnodexId.equals(breakToCheck.getVelnodexId()))
            {
                return breakToCheck;
            }
        }

        return null;
    }

    void signalTimelineTrackingEvents(final long playhead)
    {
        if (mCurrentAdvert != null && mCurrentAdvert.isActive() && !mCurrentAdvert.isFiller())
        {

            ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), mCurrentAdvert.getStart(), mCurrentAdvert.getLinearCreative().getAssetUri(), mCurrentAdvert.getMacroSubstitutions());
            List<Integer> keysToRemove = new ArrayList<>();

            for (Map.Entry<Integer, String> mapEntry : mCurrentAdvert.getTrackingSchedule().entrySet())
            {
                // Tolerance applied to the playhead when matching scheduled entries
                long systemWindowMilliseconds = 10;

                // A scheduled key fires once the playhead is within 10 ms before it. For example,
                // key 15000 fires at playhead 14990 but not at 14989.
                if ((playhead + systemWindowMilliseconds) >= mapEntry.getKey())
                {
                    YoLog.d(8, Constant.getLogTag(), String.format(Locale.ROOT, "Tracking entry retrieved: %s at:%dms", mapEntry.getValue(), (playhead + systemWindowMilliseconds)));

                    // Keys are only collected here and removed after the loop. The schedule is
                    // therefore not changed while it is being iterated, and each entry fires at
                    // most once.
                    keysToRemove.add(mapEntry.getKey());

                    TrackingReport beaconForTracking = mCurrentAdvert.getTrackingReportLinear(mapEntry.getValue());

                    // Don't attempt beacons if not relevant
                    if (beaconForTracking != null)
                    {
                        setBreakAndMediaIdentifiersToTrackingReport(beaconForTracking);

                        mReportsManager.fireBeacon(beaconForTracking, params);
                    }

                    // Pseudo beacon will raise up observers
                    String eventName = mapEntry.getValue().contains("progress") ? "progress" : mapEntry.getValue();
                    YoLog.trace("timelineEvent " + eventName);
                    mReportsManager.raiseTrackingCallback(eventName, Session.this);
                }
            }

            removeKeysFromTrackingSchedule(keysToRemove);
        }
    }

    /**
     * Removes the given list of keys from the current advert's tracking schedule map.
     *
     * @param keys    The list of keys to remove.
     */
    void removeKeysFromTrackingSchedule(List<Integer> keys)
    {
        for (Integer key : keys)
        {
            mCurrentAdvert.removeFromTrackingSchedule(key);
        }
    }

    /**
     * Method binding tracking elements to custom player events.
     *
     * @param eventName Name of custom tracking event to find.
     */
    private void signalActionTrackingEvent(String eventName)
    {
        // Nothing is fired or raised without an active, non-filler advert or with an empty event
        // name.
        if (mCurrentAdvert != null && mCurrentAdvert.isActive() && !mCurrentAdvert.isFiller())
        {
            if (!TextUtils.isEmpty(eventName))
            {
                YoLog.trace("actionEvent " + eventName);
                ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), mCurrentAdvert.getStart(), mCurrentAdvert.getLinearCreative().getAssetUri(), mCurrentAdvert.getMacroSubstitutions());

                List<TrackingReport> beaconsForTracking = mCurrentAdvert.getTrackingReports(eventName);
                if (!beaconsForTracking.isEmpty())
                {
                    mReportsManager.fireBeacons(beaconsForTracking, params);
                }

                // Always raise listener observers
                mReportsManager.raiseTrackingCallback(eventName, Session.this);
            }
        }
    }

    // package-local
    void fireImpressionReport()
    {
        // Unlike timeline and action events, impressions also fire for filler adverts.
        if (mCurrentAdvert != null && mCurrentAdvert.isActive())
        {
            TrackingReport origReport = mCurrentAdvert.getImpressions(true);
            if (origReport != null)
            {
                // Fire a copy so the original's URLs can be cleared afterwards
                TrackingReport beaconForTracking = new TrackingReport(origReport);
                setBreakAndMediaIdentifiersToTrackingReport(beaconForTracking);

                ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), mCurrentAdvert.getStart(), mCurrentAdvert.getLinearCreative().getAssetUri(), mCurrentAdvert.getMacroSubstitutions());
                mReportsManager.fireBeacon(beaconForTracking, params);

                origReport.removeTrackingUrls();
                YoLog.trace("impression");
            }
        }
    }

    void executeActions(List<Action> actionList)
    {
        if (actionList != null)
        {
            for (Action action : actionList)
            {
                YoLog.d(256, Constant.getLogTag(), "Executing:" + action.toString());

                switch (action.mType)
                {
                    case REMOVE_POD:
                        mPods.remove(action.getVelnodexId());
                        break;

                    case TRUNCATE_BREAK:
                        adjustForEarlyReturn(action);
                        break;

                    case RECALIBRATE_BREAK:
                        // Recalibration is rejected for SessionLive and skipped without a log when
                        // the action carries no Velnodex id.
                        if (!(this instanceof SessionLive))
                        {
                            if (action.getVelnodexId() != null)
                            {
                                executeRecalibrateBreakAction(action);
                            }
                        }
                        else
                        {
                            YoLog.e(Constant.getLogTag(), "Action recalibrate break not valid for Live/multi-avail");
                        }
                        break;

                    // Other action types are not handled here
                    default:
                        break;
                }
            }
        }
    }

    void executeRecalibrateBreakAction(Action action)
    {
        // The action's Velnodex id must not be null. executeActions checks this before calling.
        for (AdBreak adBreak : mLinearAdBreaks)
        {
            // Only the first break with a matching id is considered, whether or not it may be
            // recalibrated.
            if (action.getVelnodexId().equals(adBreak.getVelnodexId()))
            {
                // Allow only MULTIAVAIL breaks or breaks with no Adverts to be re-calibrated
                if (AdBreak.Category.MULTIAVAIL == adBreak.getCategory() || adBreak.getAdverts().isEmpty())
                {
                    recalibrateBreak(adBreak, action);
                    break;
                }
                else
                {
                    YoLog.w(Constant.getLogTag(), "Action recalibrate break not valid for this break category:" + adBreak.getCategory());
                    break;
                }
            }
        }
    }

    /**
     * Handle a playback event reported by the player.
     */
    @Override
    public void onPlayerEvent(final PlayerEvent playerEvent, final long playhead)
    {
        YoLog.d(1, Constant.getLogTag(), "New player event: " + playerEvent + " at:" + playhead);

        switch (playerEvent)
        {
            case READY:
                onPlaybackReady();
                break;
            case START:
                // START goes to the abstract playhead variant, not to the public no-argument
                // onPlaybackStart.
                onPlaybackStart(playhead);
                break;
            case STOP:
                onPlaybackStop();
                break;
            case PAUSE:
                onPlaybackPause();
                break;
            case RESUME:
                onPlaybackResume();
                break;
            case STALL:
                onPlaybackStall();
                break;
            case CONTINUE:
                onPlaybackContinue();
                break;
            case ADVERT_REWIND:
                onPlaybackRewind(playhead);
                break;
            case ADVERT_SKIP:
                onAdvertSkip(playhead);
                break;
            case SEEK:
                onPlaybackSeek(playhead);
                break;
            default:
                break;
        }

        YoLog.d(1, Constant.getLogTag(), "Playing: " + mPlaying + ", Buffering:" + mPlaybackBuffering);
    }

    @Override
    public void onPlayheadUpdate(final long playhead)
    {
        // A trace is written on the first update, on any backward move, and otherwise at most
        // every 5000 ms. For example, with last traced 10000, playhead 14999 is skipped while
        // 15000 or 9000 is traced.
        if (mLastTraced == 0 || (playhead < mLastTraced || (playhead - mLastTraced) >= 5000))
        {
            YoLog.trace("sdk playhead " + playhead);
            mLastTraced = playhead;
        }

        // Invoked with each normal playback update
        mLastPlayed = mPlayhead;
        // The previous value was saved to mLastPlayed just before this. Interstitial detection
        // compares the two values to see a break start being crossed.
        mPlayhead = playhead;
    }

    @Override
    public void onTimedMetadata(TimedMetadata metadata)
    {
        // Not handled at present
    }

    @Override
    public void onViewSizeChange(ViewSize viewSize)
    {
        switch (viewSize)
        {
            case EXPANDED:
                signalActionTrackingEvent("playerExpand");
                break;
            case COLLAPSED:
                signalActionTrackingEvent("playerCollapse");
                break;
            default:
                break;
        }
    }

    @Override
    public void onVolumeChange(boolean muted)
    {
        if (muted)
        {
            signalActionTrackingEvent("mute");
        }
        else
        {
            signalActionTrackingEvent("unmute");
        }
    }

    @Override
    public void onInterstitialEvent(InterstitialEvent event, long playhead)
    {
        YoLog.i(1, Constant.getLogTag(), "Interstitial event: " + event + " playhead: " + playhead);
    }

    public void onPlaybackReady()
    {
        if (isPlaying())
        {
            YoLog.d(1, Constant.getLogTag(), getSessionMode() + " reporting READY when start has already been reported");
        }
        else
        {
            if (mSessionState != SessionState.INITIALISED)
            {
                YoLog.d(1, Constant.getLogTag(), getSessionMode() + " reporting READY when session is not initialised");
            }
            else
            {
                YoLog.trace("playbackEvent ready");
            }
        }
    }

    public synchronized void onPlaybackStart()
    {
        if (!mPlaying)
        {
            mPlaying = true;
            YoLog.trace("playbackEvent start");
        }
        else
        {
            YoLog.d(1, Constant.getLogTag(), "Reporting START when already playing");
        }
    }

    synchronized void onPlaybackStop()
    {
        // closeLinear is fired only on a transition out of playing, so a second STOP, or a STOP
        // before START, sends nothing.
        if (mPlaying)
        {
            mPlaying = false;
            mPlaybackBuffering = false;

            YoLog.trace("playbackEvent stop");

            if (mCurrentAdvert != null)
            {
                TrackingReport pixelLinear = mCurrentAdvert.getTrackingReportLinear("closeLinear");
                if (pixelLinear != null)
                {
                    fireTrackingReport(pixelLinear);
                }
            }
        }
    }

    synchronized void onPlaybackPause()
    {
        // The pause event fires only on a transition from playing, and resume only on the reverse.
        if (mPlaying)
        {
            mPlaying = false;
            signalActionTrackingEvent("pause");
        }
        else
        {
            YoLog.d(1, Constant.getLogTag(), "Reporting PAUSE when already paused");
        }
    }

    synchronized void onPlaybackResume()
    {
        if (!mPlaying)
        {
            mPlaying = true;
            signalActionTrackingEvent("resume");
        }
        else
        {
            YoLog.d(1, Constant.getLogTag(), "Reporting RESUME when already playing");
        }
    }

    synchronized void onPlaybackStall()
    {
        // STALL is ignored unless playing and not already buffering. The log message covers both
        // cases.
        if (mPlaying && !mPlaybackBuffering)
        {
            mPlaybackBuffering = true;
            YoLog.trace("playbackEvent stall");
        }
        else
        {
            YoLog.d(1, Constant.getLogTag(), "Reporting STALL when already buffering");
        }
    }

    synchronized void onPlaybackContinue()
    {
        if (mPlaybackBuffering)
        {
            mPlaybackBuffering = false;
            YoLog.trace("playbackEvent continue");
        }
        else
        {
            YoLog.d(1, Constant.getLogTag(), "Reporting CONTINUE when not buffering");
        }
    }

    synchronized void onPlaybackRewind(final long playhead)
    {
        signalActionTrackingEvent("rewind");
        mPlayhead = playhead;
    }

    synchronized void onAdvertSkip(final long playhead)
    {
        signalActionTrackingEvent("skip");

        try
        {
            // The policy sees the playhead from before the skip, because mPlayhead moves only
            // afterwards. The fallback call requires a default handler to have been installed.
            mPolicyHandler.didSkip(mPlayhead, playhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            mDefaultPlaybackPolicyHandler.didSkip(mPlayhead, playhead, mLinearAdBreaks);
        }

        mPlayhead = playhead;
    }

    synchronized void onPlaybackSeek(final long playhead)
    {
        try
        {
            // As with skip, the policy receives the old playhead, and mPlayhead is updated only
            // after it returns.
            mPolicyHandler.didSeek(mPlayhead, playhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            mDefaultPlaybackPolicyHandler.didSeek(mPlayhead, playhead, mLinearAdBreaks);
        }

        YoLog.trace("playbackEvent seek "+ playhead);
        mPlayhead = playhead;
    }

    @Override
    public boolean canStop()
    {
        try
        {
            // Exceptions from a custom handler fall back to the default handler. Every policy
            // query below follows the same pattern.
            return mPolicyHandler.canStop(mPlayhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canStop(mPlayhead, mLinearAdBreaks);
        }
    }

    @Override
    public boolean canPause()
    {
        try
        {
            return mPolicyHandler.canPause(mPlayhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canPause(mPlayhead, mLinearAdBreaks);
        }
    }

    @Override
    public int canSkip()
    {
        try
        {
            return mPolicyHandler.canSkip(mPlayhead, mLinearAdBreaks, 0);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canSkip(mPlayhead, mLinearAdBreaks, 0);
        }
    }

    @Override
    public long willSeekTo(final long requestedTo)
    {
        try
        {
            return mPolicyHandler.willSeekTo(requestedTo, mLinearAdBreaks, mPlayhead);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.willSeekTo(requestedTo, mLinearAdBreaks, mPlayhead);
        }
    }

    @Override
    public boolean canChangeVolume(boolean increaseIntended)
    {
        try
        {
            return mPolicyHandler.canChangeVolume(increaseIntended, mPlayhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canChangeVolume(increaseIntended, mPlayhead, mLinearAdBreaks);
        }
    }

    @Override
    public boolean canResize(boolean intendedToExpand)
    {
        try
        {
            return mPolicyHandler.canResize(intendedToExpand, mPlayhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canResize(intendedToExpand, mPlayhead, mLinearAdBreaks);
        }
    }

    @Override
    public boolean canResizeCreative(boolean customParamsProvided)
    {
        try
        {
            return mPolicyHandler.canResizeCreative(customParamsProvided, mPlayhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canResizeCreative(customParamsProvided, mPlayhead, mLinearAdBreaks);
        }
    }

    @Override
    public boolean canClickThrough(String defaultUrl)
    {
        try
        {
            return mPolicyHandler.canClickThrough(defaultUrl, mPlayhead, mLinearAdBreaks);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canClickThrough(defaultUrl, mPlayhead, mLinearAdBreaks);
        }
    }

    @Override
    public SessionProperties getSessionProperties()
    {
        return mSessionProperties;
    }

    @Override
    public void alignAdBreak(AdBreak adjusted)
    {
        if (!mLinearAdBreaks.isEmpty())
        {
            // Alignment is made against the last break in the list and never against the break
            // itself. Nothing happens when the list is empty or alignment is turned off.
            AdBreak indexedBreak = mLinearAdBreaks.get(mLinearAdBreaks.size() - 1);
            if (indexedBreak != null && indexedBreak != adjusted)
            {
                if (mSessionProperties.mAlignConsecutiveBreaks)
                {
                    AdBreak.alignAdBreakWithPreviousBreak(adjusted, indexedBreak);
                }
            }
        }
    }

    @Override
    public Pod getPod(final String podIdentifier)
    {
        Pod toReturn = mPods.get(podIdentifier);
        YoLog.d(256, Constant.getLogTag(), toReturn != null ? "prefetched Pod found" : "prefetched Pod not found");
        return toReturn;
    }

    Map<String, Pod> getPods()
    {
        return mPods;
    }

    @Override
    public void fireTrackingReport(TrackingReport mediaReport)
    {
        String assetUri = null;
        Map<String, String> macros = null;
        long adStart = 0;

        // Without a current advert the beacon is still fired, with ad start 0 and no asset URI or
        // macros.
        if (mCurrentAdvert != null)
        {
            macros = mCurrentAdvert.getMacroSubstitutions();
            adStart = mCurrentAdvert.getStart();

            if (mCurrentAdvert.getLinearCreative() != null)
            {
                assetUri = mCurrentAdvert.getLinearCreative().getAssetUri();
            }
        }

        YoLog.trace("trackingEvent " + mediaReport.getEventType());
        ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), adStart, assetUri, macros);

        setBreakAndMediaIdentifiersToTrackingReport(mediaReport);
        mReportsManager.fireBeacon(mediaReport, params);
    }

    /**
     * Fire a tracking report on behalf of the advert that owns the given creative.
     *
     * @param mediaReport tracking report to fire.
     * @param creative creative used to find the owning Advert.
     */
    @Override
    public void fireTrackingReport(TrackingReport mediaReport, Creative creative)
    {
        // Nothing is fired if no advert owns the creative.
        Advert advert = getAdvertForCreative(creative);
        if (advert != null)
        {
            String assetUri = advert.getLinearCreative() != null ? advert.getLinearCreative().getAssetUri() : null;
            YoLog.trace("trackingEvent " + mediaReport.getEventType());
            ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), advert.getStart(), assetUri, advert.getMacroSubstitutions());
            setBreakAndMediaIdentifiersToTrackingReport(mediaReport);
            mReportsManager.fireBeacon(mediaReport, params);
        }
    }

    @Override
    public void fireTrackingReport(TrackingReport icon, IndustryIcon referenceIcon)
    {
        // Icon tracking fires only for the active current advert that contains the icon.
        if (mCurrentAdvert != null && mCurrentAdvert.isActive() && mCurrentAdvert.containsIcon(referenceIcon))
        {
            String assetUri = mCurrentAdvert.getLinearCreative() != null ? mCurrentAdvert.getLinearCreative().getAssetUri() : null;
            YoLog.trace("trackingEvent " + icon.getEventType());
            ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), mCurrentAdvert.getStart(), assetUri, mCurrentAdvert.getMacroSubstitutions());
            setBreakAndMediaIdentifiersToTrackingReport(icon);
            mReportsManager.fireBeacon(icon, params);
        }
    }

    @Override
    public void notifyTrackingEvent(String toFire, Creative creative)
    {
        Advert asset = getAdvertForCreative(creative);
        // Observers are raised only when an advert owning the creative is found.
        if(asset != null)
        {
            YoLog.trace("trackingEvent " + toFire);
            mReportsManager.raiseTrackingCallback(toFire, Session.this);
        }
    }

    /**
     * Find the advert that owns the given creative.
     *
     * @param creative creative element to support a search on.
     */
    Advert getAdvertForCreative(final Creative creative)
    {
        // The current advert is matched first, by identity of its linear creative.
        if (mCurrentAdvert != null && mCurrentAdvert.isActive() && mCurrentAdvert.getLinearCreative() == creative)
        {
            return mCurrentAdvert;
        }

        // From here on the creative must not be null. Non-linear creatives are searched in the
        // non-linear breaks, then in the display breaks.
        if (creative.isNonLinear())
        {
            Advert nonlinearMatch = getAdvertForCreative(creative, mNonLinearAdBreaks);
            if (nonlinearMatch != null)
            {
                return nonlinearMatch;
            }

            return getAdvertForCreative(creative, mDisplayAdBreaks);
        }

        // A linear creative that does not belong to the active current advert is not looked up.
        // Other creative types are searched in the linear breaks.
        return !(creative instanceof LinearCreative) ? getAdvertForCreative(creative, mLinearAdBreaks) : null;
    }

    void setReportsManager(ReportsManager reportsManager)
    {
        mReportsManager = reportsManager;
    }

    private static Advert getAdvertForCreative(final Creative creative, List<AdBreak> breaks)
    {
        for (AdBreak adBreak : breaks)
        {
            final Advert fromBreak = adBreak.getAdvertForCreative(creative);

            if (fromBreak != null)
            {
                return fromBreak;
            }
        }

        return null;
    }

    /**
     * Performs error checks on payload/playback URL derived from a proxy service.
     *
     * @param errorCheckPayload     Payload to check.
     * @param errorCheckPlaybackUrl Playback URL to use if the payload is not usable.
     * @return True if an error was found, false otherwise.
     */
    protected boolean checkPayloadErrors(final PlaylistPayload errorCheckPayload, final String errorCheckPlaybackUrl)
    {
        // Checks run in order, and the first failure sets the given playback URL and NO_ANALYTICS
        // and then stops. A missing payload gives UNKNOWN_FORMAT, missing URLs give 0, and
        // malformed URLs give MALFORMED_URL.
        if (errorCheckPayload == null)
        {
            setPlaybackUrl(errorCheckPlaybackUrl);
            YoLog.w(Constant.getLogTag(), "Manifest processing unsuccessful");
            completeWithStatus(SessionState.NO_ANALYTICS, UNKNOWN_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(errorCheckPayload.getAnalyticUrl()))
        {
            setPlaybackUrl(errorCheckPlaybackUrl);
            YoLog.w(Constant.getLogTag(), "Analytics URL not found in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, 0);
            return true;
        }

        if (HttpConnection.getUrl(errorCheckPayload.getAnalyticUrl()) == null)
        {
            setPlaybackUrl(errorCheckPlaybackUrl);
            YoLog.w(Constant.getLogTag(), "Malformed analytics URL in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, MALFORMED_URL);
            return true;
        }

        if (TextUtils.isEmpty(errorCheckPayload.getLocation()))
        {
            setPlaybackUrl(errorCheckPlaybackUrl);
            YoLog.w(Constant.getLogTag(), "Unable to build playback URL from manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, 0);
            return true;
        }

        if (HttpConnection.getUrl(errorCheckPayload.getLocation()) == null)
        {
            setPlaybackUrl(errorCheckPlaybackUrl);
            YoLog.w(Constant.getLogTag(), "Malformed playback URL in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, MALFORMED_URL);
            return true;
        }

        return false;
    }

    void setBreakAndMediaIdentifiersToTrackingReport(final TrackingReport adBreakTracking)
    {
        AdBreak currentAdBreak = mCurrentAdBreak;
        // Null identifiers are passed when there is no current break or advert.
        adBreakTracking.setAdbreakIdentifier(currentAdBreak != null ? currentAdBreak.getIdentifier() : null);
        adBreakTracking.setMediaIdentifier(getCurrentAdvert() != null ? getCurrentAdvert().getMediaIdentifier() : null);
    }

    /**
     * Store any new Pod element found on top level of analytics response.
     *
     * @param payload response to check.
     */
    void storePodDataFromPayload(final AnalyticPayload payload)
    {
        Map<String, Pod> podMap = payload.getPods();

        if (podMap != null)
        {
            // A pod whose key already exists is replaced by the one in the newer payload.
            mPods.putAll(podMap);
        }
    }

    /**
     * Discard the Pods referenced by the given break.
     *
     * @param adBreak to be checked.
     */
    void removeExpiredPods(final AdBreak adBreak)
    {
        // A null break, or a break with no pod ids, leaves the pods unchanged.
        if ((adBreak == null) || (adBreak.getPodIds() == null))
        {
            return;
        }

        for (String id : adBreak.getPodIds())
        {
            mPods.remove(id);
        }
    }
}
