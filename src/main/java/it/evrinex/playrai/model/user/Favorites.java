/*
 * Holds a user's favorite items as an ordered list of immutable Favorite records, returned as a
 * service response. Callers fill the list with add and read it by position or by id. The id lookup
 * scans the list from the start, and contains reuses that same scan, so both cost time
 * proportional to the list size.
 */
package it.evrinex.playrai.model.user;

import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.ServiceResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class Favorites extends ServiceResponse {
    final private ArrayList<Favorite> children;

    public Favorites() {
        children = new ArrayList<>();
    }

    public int size() {
        return children.size();
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it change this object.
     */
    public ArrayList<Favorite> getChildren() {
        return children;
    }

    public Favorite get(int i) {
        return children.get(i);
    }

    /**
     * Returns the first entry whose id equals the argument, or null if none matches; a null id
     * throws NullPointerException because equals is called on it.
     */
    @Nullable
    public Favorite get(String id) {
        for (Favorite favorite : children) {
            if (id.equals(favorite.id)) {
                return favorite;
            }
        }
        return null;
    }

    public boolean add(Favorite favorite) {
        return children.add(favorite);
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    /**
     * Shrinks the list's capacity to its current size, once all entries have been added.
     */
    public void trimToSize() {
        children.trimToSize();
    }

    public boolean contains(String id) {
        final Favorite favorite = get(id);
        return favorite != null;
    }

    final public static class Favorite implements Serializable {
        final private String id;
        final private String name;
        final private ItemImage image;
        final private int badge;
        final private String url;
        final private String year;
        final private String season;

        public String getUrl() {
            return url;
        }

        public Favorite(String id, String name, ItemImage image, int badge, String url, String year, String season) {
            this.id = id;
            this.name = name;
            this.image = image;
            this.badge = badge;
            this.url = url;
            this.year=year;
            this.season=season;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getBadge() {
            return badge;
        }

        public ItemImage getImage() {
            return image;
        }

        public String getYear() {return year;}

        public String getSeason() {return season;}
    }
}
