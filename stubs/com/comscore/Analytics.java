// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore;

import android.content.Context;

public final class Analytics {

    private static final Configuration configuration = new Configuration();
    private static volatile boolean started;
    private static int foregroundActivities;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /** Starts measurement with the configuration as it stands. */
    public static void start(Context context) {
        started = true;
    }

    /** The stand-in collects no measurement data, so there is none to clear. */
    public static void clearInternalData() {
    }

    /** The stand-in keeps no offline cache of unsent measurements, so there is none to clear. */
    public static void clearOfflineCache() {
    }

    /** The older API's usage hints: an activity came to the foreground or left it. */
    public static synchronized void notifyEnterForeground() {
        foregroundActivities++;
    }

    public static synchronized void notifyExitForeground() {
        if (foregroundActivities > 0) foregroundActivities--;
    }

    public static synchronized boolean isInForeground() {
        return foregroundActivities > 0;
    }

    public static boolean isStarted() {
        return started;
    }
}
