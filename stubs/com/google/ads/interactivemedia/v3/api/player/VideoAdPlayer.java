/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, which no registry here serves). Ads
 * are a service that is not rebuilt: the stand-in loads no ads, so no listener is ever told of one.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    /** Told of the ad player's events. */
    interface VideoAdPlayerCallback {
        void onPlay();

        void onVolumeChanged(int volume);

        void onPause();

        void onResume();

        void onEnded();

        void onError();

        void onLoaded();
    }
}
