// Stand-in for the ad-insertion SDK's PlaybackPolicyHandler (the SDK is not served): the rules a
// session applies to a player's controls, over its timeline of linear breaks.
package com.velnodex.admanagement;

import java.util.List;

public interface PlaybackPolicyHandler {
    void setSessionMode(Session.SessionMode mode);

    boolean canStop(long playhead, List<AdBreak> timeline);

    boolean canPause(long playhead, List<AdBreak> timeline);

    int canSkip(long playhead, List<AdBreak> timeline, long duration);

    long willSeekTo(long position, List<AdBreak> timeline, long playhead);

    boolean canChangeVolume(boolean mute, long playhead, List<AdBreak> timeline);

    boolean canResize(boolean fullScreen, long playhead, List<AdBreak> timeline);

    boolean canResizeCreative(boolean expand, long playhead, List<AdBreak> timeline);

    boolean canClickThrough(String url, long playhead, List<AdBreak> timeline);

    void didSkip(long from, long to, List<AdBreak> timeline);

    void didSeek(long from, long to, List<AdBreak> timeline);
}
