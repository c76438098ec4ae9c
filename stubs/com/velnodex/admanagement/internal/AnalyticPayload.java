// Stand-in for the ad-insertion SDK's AnalyticPayload (the SDK is not served): what a session learns
// from the ad server: a VOD session's VMAP (stream data and linear breaks), a live session's analytics
// update (breaks, pods, actions), or a fallback URL. Non-linear and display breaks are not parsed.
package com.velnodex.admanagement.internal;

import android.text.TextUtils;

import com.velnodex.admanagement.Action;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Pod;
import com.velnodex.admanagement.Session;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AnalyticPayload {
    private final Session.StreamData mStream;
    private final List<AdBreak> mLinearAdBreaks;
    private final Map<String, Pod> mPods;
    private final List<Action> mActions;
    private final String mFallbackUrl;

    public AnalyticPayload(Session.StreamData stream, List<AdBreak> linearAdBreaks, Map<String, Pod> pods,
            List<Action> actions) {
        mStream = stream;
        mLinearAdBreaks = linearAdBreaks;
        mPods = pods;
        mActions = actions;
        mFallbackUrl = null;
    }

    public AnalyticPayload(String fallbackUrl) {
        mStream = null;
        mLinearAdBreaks = Collections.emptyList();
        mPods = Collections.emptyMap();
        mActions = Collections.emptyList();
        mFallbackUrl = fallbackUrl;
    }

    /** Whether it names the stream to play (host node and suffix). */
    public boolean isValid() {
        return mStream != null && !TextUtils.isEmpty(mStream.getHostNode()) && !TextUtils.isEmpty(mStream.getHostSuffix());
    }

    public Session.StreamData getStreamData() {
        return mStream;
    }

    public int getStreamDuration() {
        return mStream == null ? 0 : mStream.getDuration();
    }

    public String getHostNode() {
        return mStream == null ? null : mStream.getHostNode();
    }

    public String getHostSuffix() {
        return mStream == null ? null : mStream.getHostSuffix();
    }

    public String getSessionIdentifier() {
        return mStream == null ? null : mStream.getSessionIdentifier();
    }

    public String getVelnodexStreamUrl(String scheme, String suffix) {
        return scheme + getHostNode() + suffix;
    }

    public String getAnalyticUrl(String scheme) {
        return mStream == null || mStream.getSdkSuffix() == null ? null : getVelnodexStreamUrl(scheme, mStream.getSdkSuffix());
    }

    public String getKeepAliveUrl(String scheme) {
        return mStream == null || mStream.getKeepAliveSuffix() == null ? null
                : getVelnodexStreamUrl(scheme, mStream.getKeepAliveSuffix());
    }

    public List<AdBreak> getLinearAdBreaks() {
        return mLinearAdBreaks;
    }

    public List<AdBreak> getNonLinearAdBreaks() {
        return Collections.emptyList();
    }

    public List<AdBreak> getDisplayAdBreaks() {
        return Collections.emptyList();
    }

    public boolean hasPlaceholderAdBreak() {
        for (AdBreak adBreak : mLinearAdBreaks) {
            if (!TextUtils.isEmpty(adBreak.getPlaceholderData())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasInterstitialBreaks() {
        for (AdBreak adBreak : mLinearAdBreaks) {
            if (adBreak.getCategory() == AdBreak.Category.INTERSTITIAL) {
                return true;
            }
        }
        return false;
    }

    public Map<String, Pod> getPods() {
        return mPods;
    }

    public List<Action> getActions() {
        return mActions;
    }

    public String getFallbackUrl() {
        return mFallbackUrl;
    }

    public String toString(boolean withBreaks) {
        StringBuilder text = new StringBuilder("AnalyticPayload session:").append(getSessionIdentifier())
                .append(" duration:").append(getStreamDuration()).append(" breaks:").append(mLinearAdBreaks.size());
        if (withBreaks) {
            for (AdBreak adBreak : mLinearAdBreaks) {
                text.append(adBreak);
            }
        }
        return text.toString();
    }
}
