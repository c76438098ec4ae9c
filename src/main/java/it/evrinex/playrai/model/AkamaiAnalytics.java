/*
 * Immutable pair of Akamai analytics key and platform strings, fixed at construction.
 */
package it.evrinex.playrai.model;

public class AkamaiAnalytics {

    private final String akamaiAnalyticsKey;
    private final String akamaiPlatform;

    public AkamaiAnalytics(String akamaiAnalyticsKey, String akamaiPlatform) {
        this.akamaiAnalyticsKey = akamaiAnalyticsKey;
        this.akamaiPlatform = akamaiPlatform;
    }

    public String getAkamaiAnalyticsKey() {
        return akamaiAnalyticsKey;
    }

    public String getAkamaiPlatform() {
        return akamaiPlatform;
    }
}
