/*
 * Stand-in for ExoPlayer's IMA extension (extension-ima, which needs the IMA SDK; neither is served
 * here). Ads are a service that is not rebuilt: this loader answers each ad tag with a playback state
 * that holds no ad groups, so the content plays without ads.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * As soon as start is called, the listener gets an ad playback state with no ad groups, so the
 * content plays without ads; the real ImaAdsLoader first requests the ad tag through the IMA SDK
 * and reports the ad groups it answers with. Added callbacks are kept but never called.
 */
public final class ImaAdsLoader implements com.google.android.exoplayer2.source.ads.AdsLoader {

    private final Uri adTagUri;
    private final ImaSdkSettings settings;
    private final AdsLoader adsLoader = new AdsLoader();
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private Player player;

    private ImaAdsLoader(Uri adTagUri, ImaSdkSettings settings) {
        this.adTagUri = adTagUri;
        this.settings = settings;
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    public AdsLoader getAdsLoader() {
        return adsLoader;
    }

    public Uri getAdTagUri() {
        return adTagUri;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        callbacks.clear();
        player = null;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    }

    public static final class Builder {
        private ImaSdkSettings settings = new ImaSdkSettings();

        public Builder(Context context) {
        }

        public Builder setImaSdkSettings(ImaSdkSettings settings) {
            this.settings = settings;
            return this;
        }

        public ImaAdsLoader buildForAdTag(Uri adTagUri) {
            return new ImaAdsLoader(adTagUri, settings);
        }
    }
}
