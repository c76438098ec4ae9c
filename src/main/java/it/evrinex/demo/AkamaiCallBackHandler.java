/*
 * Supplies the stream analytics plugin's callbacks. Playback position, length and live state come
 * straight from the player. The URL, frame rate, dropped frames, bytes loaded and video size come
 * from the logger interface. The player reports milliseconds and the callbacks answer in seconds.
 */
package it.evrinex.demo;

import com.akamai.android.analytics.PluginCallBacks;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** Answers the stream analytics' questions from the player and its event logger. */
public class AkamaiCallBackHandler implements PluginCallBacks {

    private final SimpleExoPlayer player;
    private final EventLoggerRefactoring.EventLoggerInterface logger;

    public AkamaiCallBackHandler(SimpleExoPlayer player, EventLoggerRefactoring.EventLoggerInterface logger) {
        this.player = player;
        this.logger = logger;
    }

    @Override
    public float streamHeadPosition() {
        // Milliseconds become seconds as a float, e.g. 90500 ms gives 90.5.
        return player.getCurrentPosition() / 1000f;
    }

    @Override
    public float streamLength() {
        long duration = player.getDuration();
        // An unknown duration (C.TIME_UNSET, as for a live stream) reports 0 instead of dividing
        // the unset marker.
        return duration == C.TIME_UNSET ? 0 : duration / 1000f;
    }

    @Override
    public String streamURL() {
        return logger.getVideoUrl();
    }

    @Override
    public boolean isLive() {
        return player.isCurrentWindowDynamic() || player.getDuration() == C.TIME_UNSET;
    }

    @Override
    public float getFps() {
        return logger.fps();
    }

    @Override
    public int getDroppedFrames() {
        return logger.frameDropped();
    }

    @Override
    public long bytesLoaded() {
        return logger.bytesDownloaded();
    }

    @Override
    public String videoSize() {
        return logger.videoSize();
    }
}
