/*
 * Gives every PlayerListener callback an empty body, so a subclass overrides only the events it
 * needs and silently ignores the rest.
 */
package it.evrinex.media.exo;

public abstract class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onEndBuffering() {}
    @Override
    public void onEndFirstBuffering() { }
    @Override
    public void onVideoStarted() {}
    @Override
    public void onVideoResumed() {}
    @Override
    public void onVideoPaused() {}
    @Override
    public void onVideoSeek() {}
    @Override
    public void onVideoBuffering(boolean first) {}
    @Override
    public void onVideoFinished() {}
    @Override
    public void onError(Exception e) {}
}
