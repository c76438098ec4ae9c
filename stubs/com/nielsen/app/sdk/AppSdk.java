// Stand-in for the Nielsen App SDK (not served by any public registry), a measurement SDK: it sends
// nothing and only keeps what it is told (configuration, opt-out, metadata, play/stop/end, playhead),
// so that its state can be read back.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

public class AppSdk {

    private static final String OPT_OUT_URL_PREFIX = "nielsenappsdk://";

    private final JSONObject config;
    private boolean optedOut;
    private JSONObject metadata;
    private JSONObject playInfo;
    private boolean playing;
    private boolean ended;
    private long playheadPosition = -1;
    private boolean closed;

    /** The stand-in raises no SDK events, so the notifier is not called. */
    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
    }

    /**
     * Takes an opt-out URL: "nielsenappsdk://1" opts out, "nielsenappsdk://0" opts back in.
     * Returns false for any other URL, which changes nothing.
     */
    public boolean userOptOut(String optOutUrl) {
        if ((OPT_OUT_URL_PREFIX + "1").equals(optOutUrl)) {
            optedOut = true;
        } else if ((OPT_OUT_URL_PREFIX + "0").equals(optOutUrl)) {
            optedOut = false;
        } else {
            return false;
        }
        return true;
    }

    /** Content, ad or static metadata; the latest one loaded is the one in force. */
    public void loadMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void play(JSONObject playInfo) {
        this.playInfo = playInfo;
        playing = true;
        ended = false;
    }

    public void stop() {
        playing = false;
    }

    public void end() {
        playing = false;
        ended = true;
    }

    /** Releases the instance: it stops measuring. */
    public void close() {
        playing = false;
        closed = true;
    }

    /** Seconds into the content (or a UTC time in seconds for live). */
    public void setPlayheadPosition(long position) {
        playheadPosition = position;
    }

    public JSONObject getConfig() {
        return config;
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public JSONObject getPlayInfo() {
        return playInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isClosed() {
        return closed;
    }

    /** -1 until a position has been set. */
    public long getPlayheadPosition() {
        return playheadPosition;
    }
}
