// Stand-in for the Nielsen App SDK (not served by any public registry): the app's foreground and
// background reports, kept so that the last one can be read back.
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {

    private static volatile boolean inForeground;

    private AppLaunchMeasurementManager() {
    }

    public static void appInForeground(Context context) {
        inForeground = true;
    }

    public static void appInBackground(Context context) {
        inForeground = false;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}
