/*
 * Base item that keeps one TrackingEvent per type in a map, combining events added for the same
 * type and passing each playback update on to every stored event.
 */
package it.evrinex.media.model;

import android.text.TextUtils;

import it.evrinex.events.TrackingEvent;
import it.evrinex.events.TrackingEventType;

import java.util.HashMap;

public abstract class PlaylistItemWithEvents implements PlaylistItem {
    protected final HashMap<TrackingEventType, TrackingEvent> events = new HashMap<>();

    /**
     * Absent types yield TrackingEvent.NULL instead of null, so callers and addTrackingEvent can
     * chain calls without checks.
     */
    public final TrackingEvent getTrackingEvent(final TrackingEventType type) {
        final TrackingEvent event = events.get(type);
        return event == null ?  TrackingEvent.NULL : event;
    }

    public final void addTrackingEvent(final TrackingEventType type, final TrackingEvent event) {
        // A second event of the same type is joined with the existing one instead of replacing it.
        events.put(type, getTrackingEvent(type).join(event));
    }

    public final void update(final long time, final long duration) {
        for (TrackingEvent event : events.values())
            event.update(time, duration);
    }

    /**
     * An item counts as active only when its URL is non-null and non-empty.
     */
    public boolean isActive() {
        return !TextUtils.isEmpty(getUrl());
    }
}
