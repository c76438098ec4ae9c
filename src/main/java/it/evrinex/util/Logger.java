/*
 * Static helpers that write to android.util.Log under TAG.
 */
package it.evrinex.util;

import android.util.Log;

/**
 * Application log: every message goes to logcat under one tag. Debug messages are written only
 * in debug builds.
 */
public final class Logger {

    private static final String TAG = "evrinex";

    private Logger() {
    }

    public static void debug(String message) {
        // Whether a build counts as debug is decided by AndroidUtils.isApplicationDebugBuild.
        if (AndroidUtils.isApplicationDebugBuild()) {
            // String.valueOf writes a null message as "null".
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        // A throwable without a message logs "null" as its text but still logs its stack trace.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
