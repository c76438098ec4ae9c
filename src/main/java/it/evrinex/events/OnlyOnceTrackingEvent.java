/*
 * Wraps one or more tracking events so that track() reaches them only on its first call, while
 * update() passes every tick through; one argument is used as is, and several are bundled into a
 * TrackingEventGroup.
 */
package it.evrinex.events;

import android.support.annotation.NonNull;

public class OnlyOnceTrackingEvent implements TrackingEvent {

    private final TrackingEvent delegate;
    private boolean fired;

    public OnlyOnceTrackingEvent(@NonNull TrackingEvent... events) {
        delegate = (events.length == 1) ? events[0] : new TrackingEventGroup(events);
    }

    @Override
    public void track() {
        if (!fired) {
            fired = true;
            delegate.track();
        }
    }

    @Override
    public void update(long currentTime, long duration) {
        delegate.update(currentTime, duration);
    }

    @Override
    public TrackingEvent join(TrackingEvent event) {
        return new TrackingEventGroup(this, event);
    }
}
