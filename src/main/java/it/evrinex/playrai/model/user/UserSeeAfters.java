/*
 * Holds the user's saved-for-later items as an ordered list of immutable SeeAfter records,
 * returned as a service response. Items are appended with add and read by position, through the
 * live backing list, or by id. The id lookup scans from the start and returns the first match.
 * Each SeeAfter replaces a null channel or image with a shared placeholder, so consumers can call
 * those getters without null checks.
 */
package it.evrinex.playrai.model.user;

import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.channel.Channel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSeeAfters extends ServiceResponse {
    final private ArrayList<SeeAfter> children;

    public UserSeeAfters() {
        children = new ArrayList<>();
    }

    public int size() {
        return children.size();
    }

    /**
     * Returns the backing list itself, so edits made through it change this object.
     */
    public ArrayList<SeeAfter> getChildren() {
        return children;
    }

    public SeeAfter get(int i) {
        return children.get(i);
    }

    public boolean add(final SeeAfter seeAfter) {
        return children.add(seeAfter);
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    /**
     * Reduces capacity to the current size once filling is done.
     */
    public void trimToSize() {
        children.trimToSize();
    }

    /**
     * Linear scan by id: with duplicate ids the earliest added entry wins, no match gives null,
     * and a null id throws NullPointerException.
     */
    @Nullable
    public SeeAfter get(String id) {
        for (SeeAfter seeAfter : children) {
            if (id.equals(seeAfter.getId())) {
                return seeAfter;
            }
        }
        return null;
    }

    public final static class SeeAfter implements Serializable {

        final private String id;
        final private String name;
        final private String subtitle;
        final private ItemImage image;
        final private Channel channel;
        final private int badge;
        final private String url;
        final private int durationMinutes;
        final private VideoDefinitionEnum definition;
        final private boolean hasVideo;

        public String getUrl() {
            return url;
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public SeeAfter(final String id, final String name, final String subtitle, final Channel channel,
                        final ItemImage image, final int badge, final String url,
                        final int durationMinutes, final boolean hasVideo, final VideoDefinitionEnum definition) {
            this.id = id;
            this.name = name;
            this.subtitle = subtitle;
            // Null channel and image become Channel.NULL and ItemImage.NULL; other fields,
            // including url and definition, are kept as given and may be null.
            this.channel = channel == null ? Channel.NULL : channel;
            this.image = image == null ? ItemImage.NULL : image;
            this.badge = badge;
            this.url = url;
            this.durationMinutes = durationMinutes;
            this.hasVideo = hasVideo;
            this.definition = definition;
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

        public boolean hasVideo() {
            return hasVideo;
        }

        public VideoDefinitionEnum getDefinition() {
            return definition;
        }
    }
}
