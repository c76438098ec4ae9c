/*
 * Callback contract through which a player reports playback state changes, video size changes and
 * errors.
 */
package it.evrinex.media.exo;

public interface Listener {
    void onStateChanged(boolean playWhenReady, int playbackState);
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                            float pixelWidthHeightRatio);
    void onError(final Exception e);
}
