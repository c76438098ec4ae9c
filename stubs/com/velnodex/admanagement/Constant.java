// Stand-in for the ad-insertion SDK's Constant (the SDK is not served): its log tag and the
// connection-level error codes of an HTTP response (0 = none; the Session's negative codes).
package com.velnodex.admanagement;

public final class Constant {
    private static final String LOG_TAG = "Velnodex";

    private Constant() {
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /** The tag followed by the method {@code depth} calls up the stack from the caller. */
    public static String getLogTag(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = 2 + depth;
        return index < stack.length ? LOG_TAG + ":" + stack[index].getMethodName() : LOG_TAG;
    }

    public enum ResponseErrorCode {
        NONE(0),
        ERR_CONNECTION_FAILED(-1),
        ERR_UNRESOLVABLE_HOST(-1),
        ERR_READ_TIMEOUT(-2),
        ERR_MALFORMED_URL(-3),
        ERR_CONNECTION_ABORTED(-4);

        private final int mValue;

        ResponseErrorCode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
