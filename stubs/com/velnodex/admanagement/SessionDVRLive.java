// Stand-in for the ad-insertion SDK's SessionDVRLive (the SDK is not served): a live stream with a
// seekable window. create() starts the local ProxyServer, has it fetch the stream's HLS playlist and
// builds the session from what the proxy got (Session.createFromProxy): the playlist's location is
// the playback URL and its analytics tag names the JSON (see JSONParser) that is polled, while
// playback runs, for the live breaks, their pods and actions. Playhead updates (milliseconds in the
// window) drive breaks and adverts as in a VOD session.
package com.velnodex.admanagement;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.PlaylistPayload;
import com.velnodex.admanagement.internal.UrlPoller;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.ProxyServer;

import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public class SessionDVRLive extends SessionSeekable {
    private UrlPoller mAnalyticsPoller;
    private volatile double mStreamStart;

    SessionDVRLive(SessionProperties properties) {
        super(properties);
        setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(SessionMode.DVRLIVE));
    }

    public static void create(String url, SessionProperties properties, EventListener<Session> creationHandler) {
        UUID token = properties.getToken();
        URL source = HttpConnection.getUrl(url);
        AtomicReference<PlaylistPayload> playlist = new AtomicReference<>();
        // The proxy serves the stream's host: a request for /path is made to that host's /path.
        ProxyServer proxy = source == null ? null : ProxyServer.create(
                request -> {
                    if (request != null) {
                        request.setUrl(source.getProtocol() + "://" + source.getAuthority()
                                + HttpConnection.getUrl(request.getUrl()).getFile());
                    }
                },
                (request, response) -> {
                    playlist.compareAndSet(null, PlaylistPayload.parse(
                            new String(response.getContent(), StandardCharsets.UTF_8), response.getResponseUrl()));
                    return response;
                },
                properties);
        if (proxy == null) {
            EXECUTOR.submit(() -> {
                SessionDVRLive session = new SessionDVRLive(properties);
                session.completeWithStatus(SessionState.FAILED, source == null ? MALFORMED_URL : PROXY_ERROR);
                creationHandler.handle(new Event<>(session));
            });
            return;
        }
        AtomicBoolean created = new AtomicBoolean();
        proxy.addListener(result -> {
            if (created.compareAndSet(false, true)) {
                createFromProxy(creationHandler, properties, SessionMode.DVRLIVE, playlist.get(), result.getPayload(), url,
                        () -> {
                            if (!properties.getKeepProxyAlive()) {
                                SessionFactory.shutdown(token);
                            }
                        });
            }
        });
        addToInstanceMap(token, proxy);
        SessionFactory.addProxy(token, proxy);
        String proxied = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + proxy.getPort() + source.getFile();
        EXECUTOR.submit(() -> HttpConnection.getForget(new HttpRequest(proxied, properties.getCustomHttpHeaders(),
                properties.getUserAgent(), properties.getRequestTimeout())));
    }

    @Override
    public SessionMode getSessionMode() {
        return SessionMode.DVRLIVE;
    }

    /** The program date-time of the window's start, in milliseconds since the epoch (0 until known). */
    public double getStreamStart() {
        return mStreamStart;
    }

    @Override
    void initialiseFromProxy(PlaylistPayload payload, String sourceUrl) {
        if (!checkPayloadErrors(payload, sourceUrl)) {
            setPlaybackUrl(payload.getLocation());
            setAnalyticsUrl(payload.getAnalyticUrl());
            completeWithStatus(SessionState.INITIALISED, 0);
        }
    }

    @Override
    void initialisePoller() {
        mAnalyticsPoller = new UrlPoller(getAnalyticsUrl(), (response, errorCode) -> {
            if (response.isSuccess()) {
                parseResponse(response.getContent(), getAnalyticsUrl());
            }
        }, getSessionProperties().getRequestTimeout(), UrlPoller.PollerType.ANALYTICS);
    }

    /** Takes the breaks an analytics update adds, with their pods' adverts, then runs its actions. */
    @Override
    void parseResponse(byte[] response, String sourceUrl) {
        AnalyticPayload payload;
        try {
            payload = JSONParser.parse(new String(response, StandardCharsets.UTF_8), this);
        } catch (JSONException e) {
            getParsingErrorsList().add(new ParsingErrors.Error(sourceUrl, "Invalid analytics", e.getMessage()));
            getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.PARSING_ERROR, this);
            return;
        }
        boolean added = false;
        synchronized (this) {
            storePodDataFromPayload(payload);
            if (payload.getStreamData().getPdtStart() != null) {
                mStreamStart = payload.getStreamData().getPdtStart().getTime();
            }
            for (AdBreak adBreak : payload.getLinearAdBreaks()) {
                if (getAdBreak(adBreak.getVelnodexId()) != null) {
                    continue;
                }
                List<Advert> adverts = new ArrayList<>();
                for (String podId : adBreak.getPodIds()) {
                    Pod pod = getPod(podId);
                    adBreak.populateLinearPodItemData(pod);
                    if (pod != null && pod.getPodItem(AdBreak.BreakType.LINEAR) != null) {
                        adverts.addAll(pod.getPodItem(AdBreak.BreakType.LINEAR).getAdverts());
                    }
                }
                adBreak.stageAdverts(adverts);
                adBreak.postParse(this);
                alignAdBreak(adBreak);
                if (adBreak.isValid()) {
                    addLinearAdBreak(adBreak);
                    added = true;
                } else {
                    adBreak.createParsingErrors(adBreak.getInputData(), this);
                }
            }
            executeActions(payload.getActions());
            setLastAnalyticUpdate(payload);
        }
        if (added) {
            getReportsManager().raiseAnalyticUpdateCallback(this);
        }
    }

    @Override
    public synchronized void onPlaybackStart(long playhead) {
        super.onPlaybackStart(playhead);
        if (mAnalyticsPoller != null) {
            mAnalyticsPoller.start();
        }
    }

    @Override
    synchronized void onPlaybackStop() {
        super.onPlaybackStop();
        if (mAnalyticsPoller != null) {
            mAnalyticsPoller.stop();
        }
    }

    @Override
    public synchronized void shutdown() {
        super.shutdown();
        if (mAnalyticsPoller != null) {
            mAnalyticsPoller.shutdown();
        }
    }

    @Override
    public void onPlayerEvent(PlaybackEventHandler.PlayerEvent event, long playhead) {
        if (event == PlaybackEventHandler.PlayerEvent.SEEK) {
            mDidSeek = true;
        }
        super.onPlayerEvent(event, playhead);
    }

    @Override
    public void onPlayheadUpdate(long playhead) {
        handleHeartbeat(playhead);
        super.onPlayheadUpdate(playhead);
    }
}
