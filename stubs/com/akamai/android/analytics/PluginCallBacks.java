/*
 * Stand-in for the Akamai media analytics plugin (a vendor library no registry serves). Analytics are
 * not rebuilt: the plugin keeps the session's state and data and sends nothing.
 */
package com.akamai.android.analytics;

/** What the plugin asks the player about the stream. */
public interface PluginCallBacks {
    float streamHeadPosition();

    float streamLength();

    String streamURL();

    boolean isLive();

    float getFps();

    int getDroppedFrames();

    long bytesLoaded();

    String videoSize();
}
