// Stand-in for the ad-insertion SDK's TrackingErrors (the SDK is not served): a beacon that failed.
package com.velnodex.admanagement;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingErrors {
    private TrackingErrors() {
    }

    public static class Error {
        private final String mUrl;
        private final int mErrorCode;
        private final String mEventType;
        private final String mAdbreakIdentifier;
        private final String mMediaIdentifier;

        public Error(String url, int errorCode, String eventType, String adbreakIdentifier, String mediaIdentifier) {
            mUrl = url;
            mErrorCode = errorCode;
            mEventType = eventType;
            mAdbreakIdentifier = adbreakIdentifier;
            mMediaIdentifier = mediaIdentifier;
        }

        /** The HTTP status, or the connection error's (negative) code. */
        public int getErrorCode() {
            return mErrorCode;
        }

        public String toJsonString() {
            try {
                return new JSONObject()
                        .put("url", mUrl)
                        .put("errorCode", mErrorCode)
                        .put("event", mEventType)
                        .put("adBreakId", mAdbreakIdentifier)
                        .put("mediaId", mMediaIdentifier)
                        .toString();
            } catch (JSONException e) {
                return "{}";
            }
        }
    }
}
