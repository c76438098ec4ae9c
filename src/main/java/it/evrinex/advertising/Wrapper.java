/*
 * Wraps one Advertising item and uses it as a template for a whole playlist: enrich swaps each
 * playlist entry for the result of merging that entry with the wrapped advertising through
 * cloneAndMerge. As a PlaylistItem it answers only URL, text URL, text URL list, DRM license URL
 * (always empty) and isActive (always false). The skip offset, the advertising flag, tracking
 * events and update all throw UnsupportedOperationException.
 */
package it.evrinex.advertising;

import it.evrinex.events.TrackingEvent;
import it.evrinex.events.TrackingEventType;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Subtitle;

import java.util.List;

public final class Wrapper implements PlaylistItem {

    private final Advertising advertising;

    public Wrapper(final Advertising advertising) {
        this.advertising = advertising;
    }

    public void enrich(Playlist playlist) {
        for (int to = 0; to < playlist.size(); to++) {
            // Every entry must be an Advertising, or the cast throws ClassCastException. Each
            // replacement happens at the same index, so the playlist keeps its size and order.
            final Advertising item = (Advertising) playlist.get(to);
            playlist.replace(to, advertising.cloneAndMerge(item));
        }
    }

    @Override
    public long getSkipOffset() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAdvertising() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUrl() {
        return advertising.getUrl();
    }

    @Override
    public String getTextUrl() {
        return advertising.getTextUrl();
    }

    @Override
    public List<Subtitle> getTextUrlList() {
        return advertising.getTextUrlList();
    }

    @Override
    public TrackingEvent getTrackingEvent(final TrackingEventType eventType) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTrackingEvent(final TrackingEventType eventType, final TrackingEvent eventTo)
            throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(final long position, final long duration) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDrmLicenseUrl() {
        return "";
    }


    @Override
    public boolean isActive() {
        return false;
    }

}
