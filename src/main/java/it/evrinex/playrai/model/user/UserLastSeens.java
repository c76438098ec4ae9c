/*
 * Holds recently watched items as an ordered list of immutable LastSeen records, returned as a
 * service response. Entries are appended with add and read by position or through the live backing
 * list. There is no lookup by id, so finding an item means scanning getChildren. Each record pairs
 * display data with playback progress: a seek position, a total time and a duration in minutes,
 * each stored exactly as given.
 */
package it.evrinex.playrai.model.user;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.channel.Channel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLastSeens extends ServiceResponse {
    final private ArrayList<LastSeen> children;

    public UserLastSeens() {
        children = new ArrayList<>();
    }

    public int size() {
        return children.size();
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public ArrayList<LastSeen> getChildren() {
        return children;
    }

    public LastSeen get(int i) {
        return children.get(i);
    }

    public boolean add(LastSeen lastSeen) {
        return children.add(lastSeen);
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    /**
     * Reduces capacity to the current size after the list is filled.
     */
    public void trimToSize() {
        children.trimToSize();
    }

    /**
     * All fields are final and set once by the constructor; channel and image are stored as
     * passed, so their getters return null if null was given.
     */
    final public static class LastSeen implements Serializable {

        final private String id;
        final private String name;
        final private String subtitle;
        final private ItemImage image;
        final private Channel channel;
        final private int badge;
        final private VideoDefinitionEnum definition;
        final private String url;
        /**
         * Kept separately from totalTime and seek; all three hold exactly what the constructor
         * receives.
         */
        final private int durationMinutes;
        final private long totalTime;
        final private long seek;

        public String getUrl() {
            return url;
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public LastSeen(final String id, final String name, final String subtitle, final Channel channel, final ItemImage image,
                        final int badge, final VideoDefinitionEnum definition, final String url,
                        final int durationMinutes, final long totalTime, final long seek) {
            this.id = id;
            this.name = name;
            this.subtitle = subtitle;
            this.channel = channel;
            this.image = image;
            this.badge = badge;
            this.definition = definition;
            this.url = url;
            this.durationMinutes = durationMinutes;
            this.totalTime = totalTime;
            this.seek = seek;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getBadge() {
            return badge;
        }

        public ItemImage getImage() {
            return image;
        }

        public Channel getChannel() {
            return channel;
        }

        public VideoDefinitionEnum getDefinition() {
            return definition;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public long getSeek() {
            return seek;
        }

    }
}
