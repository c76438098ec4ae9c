/*
 * Sends a request to its URL through the application's connectivity manager when tracked. update
 * does nothing, so the event fires only on an explicit track call; join groups it with another
 * event.
 */
package it.evrinex.events;

import it.evrinex.BaseApplication;

/** Calls a tracking URL (a pixel) when tracked. */
public class BroadcastTrackingEvent implements TrackingEvent {

    protected final String url;

    public BroadcastTrackingEvent(String url) {
        this.url = url;
    }

    @Override
    public void track() {
        BaseApplication.getConnectivityManager().trackEvent(url);
    }

    @Override
    public void update(long currentTime, long duration) {
    }

    @Override
    public TrackingEvent join(TrackingEvent event) {
        return new TrackingEventGroup(this, event);
    }
}
