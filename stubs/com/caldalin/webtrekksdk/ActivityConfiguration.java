/* Stand-in for the tracking SDK's per-screen configuration (see Caldalin). */
package com.caldalin.webtrekksdk;

public final class ActivityConfiguration {

    private String className;
    private boolean autoTrack;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public boolean isAutoTrack() {
        return autoTrack;
    }
}
