package it.evrinex.advertising;

import it.evrinex.events.TrackingEvent;
import it.evrinex.events.TrackingEventType;
import it.evrinex.media.model.PlaylistItemWithEvents;
import it.evrinex.media.model.Subtitle;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Advertising playlist item.
 *
 */
public class Advertising extends PlaylistItemWithEvents {

    /// Total video duration and offset after which advertising video can be skipped, in milliseconds
    protected long duration, skipOffset;

    private String url;

    @Override
    public final long getSkipOffset() {
        return skipOffset;
    }

    /**
     * Setter for {@link #skipOffset}.
     *
     * @param skipOffset Offset, in milliseconds, after which advertising video can be skipped.
     */
    public final void setSkipOffset(final long skipOffset) {
        this.skipOffset = skipOffset;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Setter for {@link #duration}.
     *
     * @param duration Total video duration, in milliseconds
     */
    public final void setDuration(final long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Clones and merges a Advertising object.
     * The result would be equal to advertising source, if source misses any field of this advertising,
     * then it would take that of the original object.
     *
     * @param source Advertising to clone and update
     * @return Advertising object merged from source and target
     */
    protected Advertising cloneAndMerge(final Advertising source) {
        // This always throws a RuntimeException wrapping CloneNotSupportedException.
        // Wrapper.enrich calls it for every playlist item, so the wrapped object must be a
        // subclass that overrides it.
        throw new RuntimeException(new CloneNotSupportedException());
    }

    /**
     * Merges a _source_ Advertising object into _target_ object.
     * In other words, it sets _target_ equal to _source_, but if _source_ misses any field of
     * _this_ object, this would take that of _target_ object.
     *
     * @param source Source of properties
     * @param target Target of properties
     */
    protected final void merge(final Advertising source, final Advertising target) {
        target.url = source.url;
        // This object's events go into target first and the source's events are added after them,
        // so the source's events are applied last.
        target.events.putAll(this.events);

        // A value of 0 counts as missing and falls back to this object's value. For example, a
        // source duration of 0 with this duration at 15000 gives 15000. The url is copied as is,
        // even when null.
        target.duration = source.duration == 0 ? this.duration : source.duration;
        target.skipOffset = source.skipOffset == 0 ? this.skipOffset : source.skipOffset;

        for (Map.Entry<TrackingEventType, TrackingEvent> entry : source.getEvents()) {
            target.addTrackingEvent(entry.getKey(), entry.getValue());
        }

    }

    /**
     * Setter for {@link Advertising#url}
     *
     * @param url VAST Advertising video URL
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Get all tracking events of this advertising.
     *
     * @return Entry with each available to track event entry.
     * @see #getTrackingEvent(TrackingEventType)
     */
    Set<Map.Entry<TrackingEventType, TrackingEvent>> getEvents() {
        return events.entrySet();
    }

    @Override
    public String getDrmLicenseUrl() {
        // An advertising item has no DRM license and no subtitles. Note that the text URL is null
        // here, not empty.
        return "";
    }

    @Override
    public final String getTextUrl() {
        return null;
    }

    @Override
    public List<Subtitle> getTextUrlList() {
        return null;
    }

    @Override
    public final boolean isAdvertising() {
        return true;
    }

}
