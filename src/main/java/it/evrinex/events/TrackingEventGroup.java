/*
 * Fans each track and update call out to its events in order; join appends to this same group and
 * returns it, so the group itself grows.
 */
package it.evrinex.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Several events handled as one: each call goes to all of them in order. */
public class TrackingEventGroup implements TrackingEvent {

    private final List<TrackingEvent> events;

    public TrackingEventGroup(TrackingEvent... events) {
        // Copies the array into its own list, so later joins never write through to the caller's
        // array.
        this.events = new ArrayList<>(Arrays.asList(events));
    }

    @Override
    public void track() {
        for (TrackingEvent event : events) {
            event.track();
        }
    }

    @Override
    public void update(long currentTime, long duration) {
        for (TrackingEvent event : events) {
            event.update(currentTime, duration);
        }
    }

    @Override
    public TrackingEvent join(TrackingEvent event) {
        events.add(event);
        return this;
    }
}
