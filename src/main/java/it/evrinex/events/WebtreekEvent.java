/*
 * Tracking event that hands its parameters to the application's CaldaLin facade on each track()
 * call and then, if one was given, to a callback with the same parameters; playback updates are
 * ignored.
 */
package it.evrinex.events;

import com.caldalin.webtrekksdk.TrackingParameter;

import it.evrinex.BaseApplication;

public class WebtreekEvent implements TrackingEvent {
    protected final TrackingParameter tp;

    private WebtreekEventCallback webtreekEventCallback;

    public WebtreekEvent(TrackingParameter tp) {
        // Stores a new TrackingParameter with tp added into it, not the caller's object itself.
        this.tp = new TrackingParameter().add(tp);
    }

    public WebtreekEvent(TrackingParameter tp, WebtreekEventCallback webtreekEventCallback) {
        this(tp);
        this.webtreekEventCallback = webtreekEventCallback;
    }

    @Override
    public void track() {
        BaseApplication.getCaldaLinFacade().track(tp);
        if(webtreekEventCallback != null)
            webtreekEventCallback.trackCallback(tp);
    }

    @Override
    public TrackingEvent join(TrackingEvent event) {
        return new TrackingEventGroup(this, event);
    }

    @Override
    public void update(long currentTime, long duration) {
        // do nothing
    }

    public interface WebtreekEventCallback{
        void trackCallback(TrackingParameter tp);
    }
}
