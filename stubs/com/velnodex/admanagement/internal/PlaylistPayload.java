// Stand-in for the ad-insertion SDK's PlaylistPayload (the SDK is not served): what a live session
// takes from its stream's HLS playlist: where the playlist was served from (the playback location,
// after redirects) and the analytics URL its #EXT-X-VELNODEX-ANALYTICS tag names.
package com.velnodex.admanagement.internal;

public final class PlaylistPayload {
    private static final String ANALYTICS_TAG = "#EXT-X-VELNODEX-ANALYTICS:";

    private final String mLocation;
    private final String mAnalyticUrl;

    private PlaylistPayload(String location, String analyticUrl) {
        mLocation = location;
        mAnalyticUrl = analyticUrl;
    }

    /** The payload of a playlist's text, or null if the text is no HLS playlist. */
    public static PlaylistPayload parse(String playlist, String location) {
        if (!playlist.startsWith("#EXTM3U")) {
            return null;
        }
        String analyticUrl = null;
        for (String line : playlist.split("\r?\n")) {
            if (line.startsWith(ANALYTICS_TAG)) {
                analyticUrl = line.substring(ANALYTICS_TAG.length()).trim();
            }
        }
        return new PlaylistPayload(location, analyticUrl);
    }

    public String getLocation() {
        return mLocation;
    }

    public String getAnalyticUrl() {
        return mAnalyticUrl;
    }
}
