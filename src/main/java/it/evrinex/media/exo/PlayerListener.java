/*
 * High-level playback events (start, pause, resume, seek, buffering, finish) plus errors,
 * delivered to interested components.
 */
package it.evrinex.media.exo;

public interface PlayerListener {
    void onEndBuffering();
    void onEndFirstBuffering();
    void onVideoStarted();
    void onVideoResumed();
    void onVideoSeek();
    void onVideoPaused();
    void onVideoBuffering(boolean first);
    void onVideoFinished();
    void onError(Exception e);
}
