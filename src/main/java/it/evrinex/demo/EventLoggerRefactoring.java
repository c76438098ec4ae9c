/*
 * Collects, from the player's analytics callbacks, the figures a stream analytics report needs:
 * the latest known frame rate, the running total of dropped frames, the current video width and
 * height, and the running total of bytes from completed loads. Callbacks write the fields as
 * events arrive and the getters only read them, so the values cover everything since construction;
 * nothing resets the totals. Load errors are only logged.
 */
package it.evrinex.demo;

import android.support.annotation.NonNull;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import it.evrinex.util.Logger;

/**
 * Watches the player for the figures the stream analytics report: frame rate, dropped frames,
 * video size and bytes downloaded.
 */
public class EventLoggerRefactoring implements AnalyticsListener {

    /** The player whose figures the stream analytics read. */
    public interface EventLoggerInterface {
        float fps();

        int frameDropped();

        String videoSize();

        long bytesDownloaded();

        String getVideoUrl();

        long getCurrentPosition();

        long getVideoDuration();
    }

    private final DefaultTrackSelector trackSelector;
    private final AnalyticsPlugin analyticsPlugin;
    private final EventLoggerInterface player;
    private boolean live;
    private float fps;
    private int droppedFrames;
    private int width;
    private int height;
    private long bytesDownloaded;

    public EventLoggerRefactoring(DefaultTrackSelector trackSelector, AnalyticsPlugin analyticsPlugin, EventLoggerInterface player) {
        this.trackSelector = trackSelector;
        this.analyticsPlugin = analyticsPlugin;
        this.player = player;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public float fps() {
        return fps;
    }

    public int frameDropped() {
        return droppedFrames;
    }

    public String videoSize() {
        // Before any size event both fields are 0, giving "0x0"; after a 1280 by 720 frame it
        // gives "1280x720".
        return width + "x" + height;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public void onVideoInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format, com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {
        // Formats without a frame rate carry Format.NO_VALUE; skipping them keeps the last known
        // rate instead of reporting the marker.
        if (format.frameRate != Format.NO_VALUE) {
            fps = format.frameRate;
        }
    }

    @Override
    public void onDroppedVideoFrames(@NonNull EventTime eventTime, int droppedFrames, long elapsedMs) {
        // Added, not replaced: each callback reports only the frames dropped since the previous
        // report, so reports of 3 and then 5 give 8.
        this.droppedFrames += droppedFrames;
    }

    @Override
    public void onVideoSizeChanged(@NonNull EventTime eventTime, @NonNull VideoSize videoSize) {
        width = videoSize.width;
        height = videoSize.height;
    }

    @Override
    public void onLoadCompleted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        // Summed over every completed load, so the total grows across segments and never shrinks;
        // failed loads add nothing.
        bytesDownloaded += loadEventInfo.bytesLoaded;
    }

    @Override
    public void onLoadError(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData, @NonNull java.io.IOException error, boolean wasCanceled) {
        Logger.error(error);
    }
}
