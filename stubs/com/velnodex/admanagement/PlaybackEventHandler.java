// Stand-in for the ad-insertion SDK's PlaybackEventHandler (the SDK is not served): what a player
// reports to a session.
package com.velnodex.admanagement;

public interface PlaybackEventHandler {
    enum PlayerEvent {
        START, RESUME, PAUSE, READY, SEEK, STOP, STALL, CONTINUE, ADVERT_SKIP, ADVERT_REWIND
    }

    enum InterstitialEvent {
        INTERSTITIAL_RESOLVED, INTERSTITIAL_STARTED, INTERSTITIAL_ENDED
    }

    void onPlayerEvent(PlayerEvent event, long playhead);

    void onPlayheadUpdate(long playhead);

    void onTimedMetadata(TimedMetadata metadata);

    void onViewSizeChange(ViewSize viewSize);

    void onVolumeChange(boolean muted);

    void onInterstitialEvent(InterstitialEvent event, long playhead);
}
