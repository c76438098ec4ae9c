/*
 * Opens its URL with an ACTION_VIEW intent from the application when tracked; update does nothing,
 * and join groups it with another event.
 */
package it.evrinex.events;

import android.content.Intent;
import android.net.Uri;

import it.evrinex.BaseApplication;

/** Opens its URL in the browser when tracked (an ad's click-through). */
public class OpenBrowserTrackingEvent implements TrackingEvent {

    private final String url;

    public OpenBrowserTrackingEvent(String url) {
        this.url = url;
    }

    @Override
    public void track() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the activity is started from the application, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    @Override
    public void update(long currentTime, long duration) {
    }

    @Override
    public TrackingEvent join(TrackingEvent event) {
        return new TrackingEventGroup(this, event);
    }
}
