package it.evrinex.events;

/**
 * Calls its tracking URL once, when playback passes the given fraction of the duration
 * (0.5 = half way).
 */
public class BroadcastTimeoutTrackingEvent extends BroadcastTrackingEvent {

    private final float fraction;
    private boolean fired;

    public BroadcastTimeoutTrackingEvent(float fraction, String url) {
        super(url);
        this.fraction = fraction;
    }

    @Override
    public void update(long currentTime, long duration) {
        if (!fired && duration > 0 && currentTime >= fraction * duration) {
            fired = true;
            track();
        }
    }
}
