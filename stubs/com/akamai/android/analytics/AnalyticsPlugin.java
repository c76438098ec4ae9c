/*
 * Stand-in for the Akamai media analytics plugin (a vendor library no registry serves). Analytics are
 * not rebuilt: the plugin keeps the session's state and data and sends nothing.
 */
package com.akamai.android.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends nothing: each handler only sets a state and setData or handleAdLoaded only stores values,
 * and the context is ignored, unlike the Akamai plugin, which loads its configuration from
 * configUrl and reports the session.
 */
public class AnalyticsPlugin {

    public enum State { IDLE, INIT, PLAYING, PAUSED, BUFFERING, SEEKING, AD, ENDED, ERROR }

    private static boolean debug;
    private static String viewerId;
    private static String viewerDiagnosticsId;

    private final String configUrl;
    private final Map<String, String> data = new HashMap<>();
    private PluginCallBacks callBacks;
    private State state = State.IDLE;
    private boolean locationSupport;
    private String lastError;

    public AnalyticsPlugin(Context context, String configUrl) {
        this.configUrl = configUrl;
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void setViewerId(String id) {
        viewerId = id;
    }

    public static void setViewerDiagnosticsId(String id) {
        viewerDiagnosticsId = id;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public void enableLocationSupport() {
        locationSupport = true;
    }

    public void handleSessionInit(PluginCallBacks callBacks, boolean autoStart) {
        this.callBacks = callBacks;
        state = State.INIT;
    }

    public void handlePlay() { state = State.PLAYING; }

    public void handlePause() { state = State.PAUSED; }

    public void handleResume(boolean isBuffering) { state = isBuffering ? State.BUFFERING : State.PLAYING; }

    public void handleBufferStart() { state = State.BUFFERING; }

    public void handleBufferEnd() { state = State.PLAYING; }

    public void handleSeekStart(long position) { state = State.SEEKING; }

    public void handleSeekEnd(long position) { state = State.PLAYING; }

    public void handlePlayEnd(String reason) { state = State.ENDED; }

    public void handleEnterBackground() { state = State.PAUSED; }

    public void handleError(String error) {
        lastError = error;
        state = State.ERROR;
    }

    public void handleAdLoaded(Map<String, String> adInfo) {
        data.putAll(adInfo);
    }

    public void handleAdStarted() { state = State.AD; }

    public void handleAdStopped() { state = State.PAUSED; }

    public void handleAdComplete() { state = State.PLAYING; }

    public void handleAdError(Map<String, String> info) { state = State.PLAYING; }

    public State getState() { return state; }

    public String getData(String key) { return data.get(key); }

    public String getLastError() { return lastError; }
}
