// Stand-in for the ad-insertion SDK's PlaybackPolicy (the SDK is not served): what a player asks a
// session before it acts.
package com.velnodex.admanagement;

public interface PlaybackPolicy {
    boolean canStop();

    boolean canPause();

    int canSkip();

    long willSeekTo(long position);

    boolean canChangeVolume(boolean mute);

    boolean canResize(boolean fullScreen);

    boolean canResizeCreative(boolean expand);

    boolean canClickThrough(String url);
}
