/*
 * Stand-in for the tracking SDK (com.caldalin.webtrekksdk.Caldalin), which no registry serves.
 * Plain: it keeps the activity being tracked and logs the requests it is asked to send; it sends
 * nothing.
 */
package com.caldalin.webtrekksdk;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Caldalin {

    private static Caldalin instance;

    private final TrackingConfiguration trackingConfiguration = new TrackingConfiguration();
    private final Map<String, String> customParameter = new HashMap<>();
    private String currentActivityName;

    public static synchronized Caldalin getInstance() {
        if (instance == null) {
            instance = new Caldalin();
        }
        return instance;
    }

    public void initCaldalin(Application application) {
    }

    public TrackingConfiguration getTrackingConfiguration() {
        return trackingConfiguration;
    }

    public Map<String, String> getCustomParameter() {
        return customParameter;
    }

    public void startActivity(String activityName) {
        currentActivityName = activityName;
    }

    public void stopActivity() {
        currentActivityName = null;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void track(TrackingParameter parameters) {
        Log.d("Caldalin", currentActivityName + " " + parameters.getDefaultParameter());
    }
}
