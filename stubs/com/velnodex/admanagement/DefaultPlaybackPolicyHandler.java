// Stand-in for the ad-insertion SDK's DefaultPlaybackPolicyHandler (the SDK is not served): the
// policy a session starts with, which allows every control (seeks land where asked, adverts can be
// skipped at once), in every session mode.
package com.velnodex.admanagement;

import java.util.List;

public class DefaultPlaybackPolicyHandler implements PlaybackPolicyHandler {
    public DefaultPlaybackPolicyHandler(Session.SessionMode mode) {
    }

    @Override
    public void setSessionMode(Session.SessionMode mode) {
    }

    @Override
    public boolean canStop(long playhead, List<AdBreak> timeline) {
        return true;
    }

    @Override
    public boolean canPause(long playhead, List<AdBreak> timeline) {
        return true;
    }

    @Override
    public int canSkip(long playhead, List<AdBreak> timeline, long duration) {
        return 0;
    }

    @Override
    public long willSeekTo(long position, List<AdBreak> timeline, long playhead) {
        return position;
    }

    @Override
    public boolean canChangeVolume(boolean mute, long playhead, List<AdBreak> timeline) {
        return true;
    }

    @Override
    public boolean canResize(boolean fullScreen, long playhead, List<AdBreak> timeline) {
        return true;
    }

    @Override
    public boolean canResizeCreative(boolean expand, long playhead, List<AdBreak> timeline) {
        return true;
    }

    @Override
    public boolean canClickThrough(String url, long playhead, List<AdBreak> timeline) {
        return true;
    }

    @Override
    public void didSkip(long from, long to, List<AdBreak> timeline) {
    }

    @Override
    public void didSeek(long from, long to, List<AdBreak> timeline) {
    }
}
