/*
 * Stand-in for the Crashlytics crash reporter (Fabric), which no registry serves: the keys and
 * exceptions it is given go to the log; nothing is reported anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setLong(String key, long value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
