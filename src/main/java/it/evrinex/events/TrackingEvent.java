package it.evrinex.events;

/**
 * Something sent when a playback event happens (track) or when playback reaches a point
 * (update). Events of one type are combined with join.
 */
public interface TrackingEvent {

    /** The event that sends nothing: joining it gives the other event. */
    TrackingEvent NULL = new TrackingEvent() {
        @Override
        public void track() {
        }

        @Override
        public void update(long currentTime, long duration) {
        }

        @Override
        public TrackingEvent join(TrackingEvent event) {
            return event;
        }
    };

    void track();

    void update(long currentTime, long duration);

    TrackingEvent join(TrackingEvent event);
}
