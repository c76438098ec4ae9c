// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore.streaming;

/**
 * One streaming measurement: the playback session, the asset metadata in force (content or ad), the
 * playback state the player last reported and the positions it gave.
 */
public class StreamingAnalytics {

    public enum State { IDLE, PLAYING, PAUSED, BUFFERING, SEEKING, ENDED }

    private int playbackSessions;
    private Object metadata;
    private State state = State.IDLE;
    private State stateBeforeBuffering = State.IDLE;
    private long startPosition;
    private long dvrWindowLength;
    private long dvrWindowOffset;
    private long position;
    private int skippedAds;
    private PlaybackSession playbackSession = new PlaybackSession();

    /** Starts a new playback session: the metadata and state of the previous one are dropped. */
    public synchronized void createPlaybackSession() {
        playbackSessions++;
        playbackSession = new PlaybackSession();
        metadata = null;
        state = State.IDLE;
        startPosition = 0;
        dvrWindowLength = 0;
        dvrWindowOffset = 0;
    }

    public synchronized void setMetadata(ContentMetadata contentMetadata) {
        metadata = contentMetadata;
    }

    public synchronized void setMetadata(AdvertisementMetadata advertisementMetadata) {
        metadata = advertisementMetadata;
    }

    public synchronized void notifyPlay() { state = State.PLAYING; }

    public synchronized void notifyPause() { state = State.PAUSED; }

    public synchronized void notifyEnd() { state = State.ENDED; }

    /** The older API's forms: the player's position in milliseconds comes with the event. */
    public synchronized void notifyPlay(long position) { this.position = position; notifyPlay(); }

    public synchronized void notifyPause(long position) { this.position = position; notifyPause(); }

    public synchronized void notifyEnd(long position) { this.position = position; notifyEnd(); }

    /** An ad that the viewer skipped: it ends the ad. */
    public synchronized void notifySkipAd() { skippedAds++; state = State.ENDED; }

    public synchronized void notifySkipAd(long position) { this.position = position; notifySkipAd(); }

    /** The older API's session: the labels of the asset in play. */
    public synchronized PlaybackSession getPlaybackSession() { return playbackSession; }

    public synchronized void notifySeekStart() { state = State.SEEKING; }

    public synchronized void notifyBufferStart() {
        if (state != State.BUFFERING) stateBeforeBuffering = state;
        state = State.BUFFERING;
    }

    /** Returns to the state that buffering interrupted. */
    public synchronized void notifyBufferStop() {
        if (state == State.BUFFERING) state = stateBeforeBuffering;
    }

    /** Milliseconds into the asset where the next play starts. */
    public synchronized void startFromPosition(long position) { startPosition = position; }

    /** Length of the live DVR window, in milliseconds. */
    public synchronized void setDvrWindowLength(long length) { dvrWindowLength = length; }

    /** Milliseconds behind the live edge where the next play starts. */
    public synchronized void startFromDvrWindowOffset(long offset) { dvrWindowOffset = offset; }

    public synchronized int getPlaybackSessionCount() { return playbackSessions; }

    /** A ContentMetadata, an AdvertisementMetadata or null. */
    public synchronized Object getMetadata() { return metadata; }

    public synchronized State getState() { return state; }

    public synchronized long getStartPosition() { return startPosition; }

    public synchronized long getDvrWindowLength() { return dvrWindowLength; }

    public synchronized long getDvrWindowOffset() { return dvrWindowOffset; }

    public synchronized long getPosition() { return position; }

    public synchronized int getSkippedAds() { return skippedAds; }
}
