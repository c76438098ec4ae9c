/*
 * Immutable, serializable holder of update-check settings: an active flag, a force flag, a
 * message, a store URL and a target version. All five values are fixed in the constructor and read
 * through getters, so one instance can be passed around without any value changing.
 */
package it.evrinex.playrai.model;

import java.io.Serializable;

public class CheckUpdate implements Serializable {
    private final boolean active;
    private final boolean force;
    private final String message;
    private final String storeUrl;
    private final String targetVersion;

    public CheckUpdate(boolean active, boolean force, String message, String storeUrl, String targetVersion) {
        this.active = active;
        this.force = force;
        this.message = message;
        this.storeUrl = storeUrl;
        this.targetVersion = targetVersion;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isForce() {
        return force;
    }

    public String getMessage() {
        return message;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getTargetVersion() {
        return targetVersion;
    }
}
