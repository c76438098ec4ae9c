/* Stand-in for the tracking SDK's configuration (see Caldalin): no page is tracked automatically. */
package com.caldalin.webtrekksdk;

import java.util.HashMap;
import java.util.Map;

public final class TrackingConfiguration {

    private final Map<String, ActivityConfiguration> activityConfigurations = new HashMap<>();

    public Map<String, ActivityConfiguration> getActivityConfigurations() {
        return activityConfigurations;
    }

    public boolean isAutoTracked() {
        return false;
    }
}
