/*
 * Ordered list of playlist items (content videos, advertising and wrappers) together with the
 * positions of midroll breaks. Callers look up items by index or by type, total the advertising
 * durations, filter, remove, and splice in another playlist either at an index or in place of the
 * first Wrapper.
 */
package it.evrinex.media.model;

import android.support.annotation.Nullable;

import it.evrinex.advertising.Advertising;
import it.evrinex.advertising.Wrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Playlist {
    private final List<PlaylistItem> items;
    /**
     * getMidrollBreaks returns this list itself, so a caller's changes to it alter the playlist.
     */
    private final List<Integer> midrollBreaks = new ArrayList<>();

    public Playlist(final List<Integer> midrollBreaks) {
        items = new ArrayList<>();
        // The elements are copied in, so later changes to the caller's list do not reach this
        // playlist.
        this.midrollBreaks.addAll(midrollBreaks);
    }

    public Playlist(final List<Integer> midrollBreaks, final PlaylistItem... items) {
        this.items = new ArrayList<>(items.length);
        this.midrollBreaks.addAll(midrollBreaks);
        for (PlaylistItem item : items)
            this.items.add(item);
    }

    public void add(final PlaylistItem item) {
        items.add(item);
    }

    /**
     * Unchecked cast: a wrong target type fails with a ClassCastException at the call site, not
     * here.
     */
    public <T extends PlaylistItem> T get(final int index) {
        return (T)items.get(index);
    }

    public int size() {return items.size();}

    public void replace(final int index, final PlaylistItem item) {
        items.set(index, item);
    }

    public void insert(final int index, final Playlist playlist) {
        // The other playlist's items are inserted in order starting at index; its midroll breaks
        // are not taken over.
        items.addAll(index, playlist.items);
    }

    public void insert(final int index, final PlaylistItem item) {
        items.add(index, item);
    }

    /**
     * Returns the position of the first item of the given type, or -1 when there is none.
     */
    public int indexOf(final Class<? extends PlaylistItem> clazz) {
        for (int k = 0; k < items.size(); k++)
            if (clazz.isInstance(items.get(k)))
                return k;
        return -1;
    }

    @Nullable
    public Video getContent() {
        for (PlaylistItem item : items)
            if (item instanceof Video)
                return ((Video)item);
        return null;
    }

    /**
     * Sums the durations of all items of the given Advertising type; the result is 0 when none are
     * present.
     */
    public long getAdvertisingDuration(final Class<? extends Advertising> clazz) {
        long duration = 0;
        for (PlaylistItem item : items)
            if (clazz.isInstance(item))
                duration += ((Advertising) item).getDuration();
        return duration;
    }

    /**
     * Walks backwards, so each advertising slot holds the time from that ad to the end of its run
     * of consecutive ads. Example: [ad 10, ad 20, video, ad 5] gives [30, 20, 0, 5]; the video
     * resets the running sum, and its own slot stays 0.
     */
    public long[] getAdvertisingDurations() {
        final long[] durations = new long[items.size()];
        long duration = 0;
        for (int k = items.size() - 1; k >= 0; k--) {
            final PlaylistItem item = items.get(k);
            if (item instanceof Advertising) {
                duration += ((Advertising) item).getDuration();
                durations[k] = duration;
            } else duration = 0;
        }
        return durations;
    }

    public <T extends PlaylistItem> List<T> filter(final Class<T> clazz) {
        final ArrayList<T> filtered = new ArrayList<>(items.size());
        for (PlaylistItem item : items)
            if (clazz.isInstance(item))
                filtered.add((T)item);
        return filtered;
    }

    public <T extends PlaylistItem> T remove(final int index) {
        return (T)items.remove(index);
    }

    public <T extends PlaylistItem> void removeAll(final Class<T> clazz) {
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        final Iterator<PlaylistItem> it = items.iterator();
        while (it.hasNext())
            if (clazz.isInstance(it.next()))
                it.remove();
    }

    /**
     * Only the first Wrapper is handled: it enriches the other playlist, and then the other
     * playlist's items take its place. With no Wrapper the playlist stays unchanged.
     */
    public void merge(final Playlist other) {
        for (int k = 0; k < items.size(); k++)
            if (items.get(k) instanceof Wrapper) {
                ((Wrapper)get(k)).enrich(other);
                items.remove(k);
                items.addAll(k, other.items);
                break;
            }
    }

    public List<Integer> getMidrollBreaks() {
        return midrollBreaks;
    }

    public int getMidrollCount() {
        return midrollBreaks.size();
    }

    public String toString() {
        return items.toString();
    }
}
