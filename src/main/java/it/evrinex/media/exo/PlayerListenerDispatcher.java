/*
 * Turns raw player callbacks into PlayerListener events and fans each one out to every registered
 * delegate. onStateChanged reads the ExoPlayer playback state and the playWhenReady flag, together
 * with the shared started and seeking fields, to decide which events to emit. Callers must bracket
 * a seek with startSeek before it and endSeek after it, so that the next ready state reports a
 * seek instead of a resume. release resets both fields but keeps the delegates; clear removes the
 * delegates.
 */
package it.evrinex.media.exo;

import com.google.android.exoplayer2.Player;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerListenerDispatcher implements Listener {
    /**
     * Seek phases: SEEK_NONE means no seek pending, SEEK_ING means a seek is in progress and ready
     * states are swallowed, and SEEK_END means the seek is done and waits for the next ready
     * state.
     */
    private static final int SEEK_NONE = 0;
    private static final int SEEK_ING = 1;
    private static final int SEEK_END = 2;
    /**
     * Adding the same listener twice keeps a single entry. Each loop iterates a snapshot, so a
     * delegate may add or remove listeners during a callback without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<PlayerListener> delegates;
    private volatile int seeking;
    /**
     * Set on the first ready-and-playing state and cleared on end or release; it separates the
     * first start from later resumes.
     */
    private volatile boolean started;

    public PlayerListenerDispatcher(final PlayerListener... delegates) {
        this.delegates = new CopyOnWriteArraySet<>();
        for (PlayerListener listener : delegates)
            this.delegates.add(listener);
    }

    private void dispatchOnVideoStarted() {
        started = true;
        seeking = SEEK_NONE;
        for (PlayerListener delegate : delegates)
            delegate.onVideoStarted();
    }

    private void dispatchOnVideoPaused() {
        seeking = SEEK_NONE;
        for (PlayerListener delegate : delegates)
            delegate.onVideoPaused();
    }

    private void dispatchOnVideoResumed() {
        seeking = SEEK_NONE;
        for (PlayerListener delegate : delegates)
            delegate.onVideoResumed();
    }

    private void dispatchOnVideoSeek() {
        // Clears the seek phase so that later ready states report resumes again.
        seeking = SEEK_NONE;
        for (PlayerListener delegate : delegates)
            delegate.onVideoSeek();
    }

    private void dispatchOnVideoFinished() {
        // Clearing the flag makes the next ready-and-playing state count as a fresh start with
        // first-buffering.
        started = false;
        for (PlayerListener delegate : delegates)
            delegate.onVideoFinished();
    }

    private void dispatchOnVideoBuffering(final boolean first) {
        for (PlayerListener delegate : delegates)
            delegate.onVideoBuffering(first);
    }

    private void dispatchOnError(final Exception e) {
        for (PlayerListener delegate : delegates)
            delegate.onError(e);
    }

    private void dispatchOnEndFirstBuffering() {
        for (PlayerListener delegate : delegates)
            delegate.onEndFirstBuffering();
    }

    private void dispatchOnEndBuffering() {
        for (PlayerListener delegate : delegates)
            delegate.onEndBuffering();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override
    public void onError(final Exception e) {
        dispatchOnError(e);
    }

    @Override
    public void onStateChanged(final boolean playWhenReady, final int playbackState) { 
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // The current started flag is passed through as the argument of onVideoBuffering.
                dispatchOnVideoBuffering(started);
                break;
            case Player.STATE_ENDED:
                // An end state that arrives before any start is dropped.
                if (started)
                    dispatchOnVideoFinished();
                break;
            case Player.STATE_READY:
                // Example with playWhenReady true: while seeking is SEEK_ING nothing is sent; with
                // SEEK_END, seek and then end-buffering are sent, which resets the phase; with no
                // seek and started false, end-first-buffering and then started are sent; otherwise
                // resumed is sent. With playWhenReady false the event is paused, which also drops
                // any pending seek.
                if (playWhenReady)
                    if (seeking > 0)
                        if (seeking == SEEK_END) {
                            dispatchOnVideoSeek();
                            dispatchOnEndBuffering();
                        } else ;
                    else if (!started) {
                        dispatchOnEndFirstBuffering();
                        dispatchOnVideoStarted();
                    } else dispatchOnVideoResumed();
                else dispatchOnVideoPaused();
                break;
            default:
                break;
        }
    }

    /**
     * Call this before issuing the seek, so that intermediate ready states are not reported as
     * resumes.
     */
    public void startSeek() {
        seeking = SEEK_ING;
    }

    /**
     * The next ready-and-playing state then emits onVideoSeek followed by onEndBuffering.
     */
    public void endSeek() {
        seeking = SEEK_END;
    }

    public void clear() {
        delegates.clear();
    }

    public void add(final PlayerListener listener) {
        delegates.add(listener);
    }

    public void remove(final PlayerListener listener) {
        delegates.remove(listener);
    }

    public void release() {
        started = false;
        seeking = SEEK_NONE;
    }
}
