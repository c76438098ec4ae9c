/*
 * Presents a channel's live broadcast as a playable movie item. Stream, ad and identity data come
 * from the Channel, while title, subtitle, description, start and duration come from the current
 * Schedule. It keeps the current and next schedule items, a dirty flag and a listener list.
 * LiveHandler drives it by calling update with freshly found items, tick on each period, and
 * markDirty when the data may be stale. Listeners are told after every accepted update and every
 * tick.
 */
package it.evrinex.playrai.palimpsest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.media.AdResolver;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.Subtitle;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.util.Listeners;

import java.util.Date;
import java.util.List;

public final class Live implements PlayRaiMovieItem {
    private final Channel channel;
    /**
     * Listeners always receive this Live; any payload passed to triggerAll is ignored.
     */
    private final Listeners<Listener> listeners = new Listeners<Listener>(10) {
        @Override
        protected void trigger(Listener listener, Object... data) {
            listener.onLiveChange(Live.this);
        }
    };
    /**
     * Both are set only by an update whose arguments are both non-null.
     */
    private Schedule currentItem, nextItem;
    private boolean isDirty;

    public Live(@NonNull Channel channel, @NonNull Schedule currentItem, @NonNull Schedule nextItem) {
        this.channel = channel;
        // If either argument is null, the object starts out dirty and the schedule fields stay
        // null.
        update(currentItem, nextItem);
    }

    public interface Listener {
        void onLiveChange(Live live);
    }

    void update(Schedule currentItem, Schedule nextItem) {
        // A null item keeps the previous items and only flags the Live, so the next LiveHandler
        // pass searches again.
        if (currentItem == null || nextItem == null) {
            isDirty = true;
        } else {
            this.currentItem = currentItem;
            this.nextItem = nextItem;
            isDirty = false;
            // Notifying here lets listeners redraw with the new items at once.
            tick();
        }
    }

    void tick() {
        listeners.triggerAll();
    }

    void markDirty() {
        isDirty = true;
    }

    boolean isDirty() {
        // The Live is dirty when flagged or when the current item has ended by connectivity time.
        // The assignment latches the flag: with an end of 20:00 and a check at 20:01, it stays
        // dirty until update succeeds.
        return isDirty || (!isDirty && (isDirty = Application.getConnectivityManager().currentTimeMillis() > currentItem.getEnd()));
    }

    @NonNull
    public final Channel getChannel() {
        return channel;
    }

    @NonNull
    public final Schedule getNext() {
        return nextItem;
    }

    @NonNull
    public Schedule getCurrent() {
        return currentItem;
    }

    public final void removeListener(Listener listener) {
        listeners.removeListener(listener);
    }

    public final void addListener(Listener listener) {
        listeners.addListener(listener);
    }

    @Override
    public final MovieCategory getMovieCategory() {
        return MovieCategory.LIVE;
    }

    @NonNull
    @Override
    public final String getVideoUrl() {
        return channel.getVideoUrl();
    }

    @Nullable
    @Override
    public final String getAdUrl() {
        return channel.getAdUrl();
    }

    @Nullable
    @Override
    public String getImaAdUrl() {
        return channel.getImaAdUrl();
    }

    /**
     * The value is ignored; getImaAdUrl always reads the channel.
     */
    @Override
    public void setImaAdUrl(String imaAdUrl) {

    }

    @NonNull
    @Override
    public final String getUserAgent() {
        return channel.getUserAgent();
    }

    @Override
    public final String getTextUrl() {
        return channel.getTextUrl();
    }

    @Override
    public List<Subtitle> getSubtitleList() {
        return channel.getSubtitleList();
    }

    @NonNull
    @Override
    public final String getTitle() {
        return currentItem.getTitle();
    }

    @Nullable
    @Override
    public final String getSubtitle() {
        return currentItem.getSubtitle();
    }
    
    @Override
    public final String getHighlights() {
        return channel.getHighlights();
    }

    @Nullable
    @Override
    public final String getDescription() {
        return currentItem.getDescription();
    }

    @Override
    public final boolean isValid() {
        return currentItem.isValid();
    }

    public String getPathID() {
        return channel.getPathID();
    }

    @Override
    public String getId() {
        return channel.getId();
    }

    @Override
    public ItemImage getImage() {
        return this.channel.getImage();
    }

    @NonNull
    @Override
    public final Date getStart() {
        // The start in milliseconds is wrapped in a new Date on each call.
        return new Date(currentItem.getStart());
    }

    @Override
    public final int getDuration() {
        return currentItem.getDurationInMinutes();
    }

    @NonNull
    @Override
    public Availability getAvailability() {
        return Availability.ALWAYS;
    }

    @Override
    public String getIsPartOfId() {
        return channel.getIsPartOfId();
    }

    @Nullable
    @Override
    public final String getIDSeek() {
        // This is the channel id, the same value getId returns.
        return channel.getId();
    }

    @Nullable
    @Override
    public AdResolver getAdResolver() {
        return null;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
