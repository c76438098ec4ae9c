/*
 * Contract for one playable entry: its URL, DRM license URL, skip offset, advertising flag and
 * subtitles, and the tracking events that update advances with playback time and duration.
 */
package it.evrinex.media.model;

import it.evrinex.events.TrackingEvent;
import it.evrinex.events.TrackingEventType;

import java.util.List;

public interface PlaylistItem {
    String getUrl();
    long getSkipOffset();
    boolean isAdvertising();
    String getDrmLicenseUrl();
    void addTrackingEvent(TrackingEventType type, TrackingEvent event);
    TrackingEvent getTrackingEvent(TrackingEventType type);
    void update(long time, long duration);
    boolean isActive();
    String getTextUrl();

    List<Subtitle> getTextUrlList();
}
