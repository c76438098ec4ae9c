// Stand-in for the ad-insertion SDK's YoLog (the SDK is not served): errors and warnings always go
// to the Android log; debug and info lines only for the debug flags that are set.
package com.velnodex.admanagement.util;

import android.util.Log;

public final class YoLog {
    private static volatile int sDebugFlags;

    private YoLog() {
    }

    public static void setDebugFlags(int flags) {
        sDebugFlags = flags;
    }

    public static int getDebugFlags() {
        return sDebugFlags;
    }

    public static String resolveDebugFlags() {
        return sDebugFlags == 0 ? "none" : "0x" + Integer.toHexString(sDebugFlags);
    }

    public static void d(int flag, String tag, String message) {
        if ((sDebugFlags & flag) != 0) {
            Log.d(tag, message);
        }
    }

    public static void i(int flag, String tag, String message) {
        if ((sDebugFlags & flag) != 0) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** A step of the session's life (start, playhead, break and advert changes). */
    public static void trace(String message) {
        Log.v("VelnodexTrace", message);
    }
}
