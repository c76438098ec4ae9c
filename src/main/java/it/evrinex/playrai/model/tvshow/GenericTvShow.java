/*
 * Models a show whose seasons are grouped into named blocks, each holding season links, and which
 * may carry one Episode attached after construction. Callers fill the blocks through the live list
 * returned by getChildren and can then call trimToSize to release spare capacity. getSeasons
 * supplies the Italian season-count text that TvShow.getYearAndSeason appends. getPathFirstSeason
 * reads the URL of the first season link in the first block.
 */
package it.evrinex.playrai.model.tvshow;

import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToSeason;

import java.io.Serializable;
import java.util.ArrayList;

public class GenericTvShow extends TvShow {
    /**
     * Starts empty and is exposed directly, so entries are added only by callers mutating the
     * returned list.
     */
    private final ArrayList<Block> children = new ArrayList<>();
    private final String movieUrl;
    private final String relatedUrl;
    private final int seasonNumbers;
    @Nullable
    private Episode episode;

    /**
     * The order of parameters differs from Movie and TvShowCollection: seasonNumbers, relatedUrl
     * and movieUrl come after layoutType.
     */
    public GenericTvShow(String id,
                         String title,
                         String description,
                         String channel,
                         ItemImage image,
                         int year,
                         String name,
                         String type,
                         String gender,
                         String subGender,
                         String url,
                         String direction,
                         String interpreters,
                         String conductor,
                         String country,
                         String duration,
                         String tipologia,
                         String layoutType,
                         int seasonNumbers,
                         String relatedUrl,
                         String movieUrl,
                         String idRootPage) {
        super(id, title, description, channel, image, year, name, type, gender, subGender, url, direction, interpreters, conductor, country, duration, tipologia, layoutType,idRootPage);
        this.seasonNumbers = seasonNumbers;
        this.movieUrl = movieUrl;
        this.relatedUrl = relatedUrl;
    }

    public final ArrayList<Block> getChildren() {
        return children;
    }

    /**
     * Trims only the outer block list; each Block's own link list keeps its capacity.
     */
    public final void trimToSize() {
        children.trimToSize();
    }

    @Override
    public String getSeasons() {
        // For example, 0 gives "", 1 gives "1 stagione" and 3 gives "3 stagioni".
        if (seasonNumbers == 0) return "";
        return seasonNumbers + (seasonNumbers == 1 ? " stagione" : " stagioni");
    }

    /**
     * A named group of season links. It is Serializable so that the show's children list can be
     * serialized along with the show.
     */
    public static final class Block implements Serializable {
        private final String id;
        private final String name;
        private final ArrayList<LinkToSeason> children = new ArrayList<>();

        public Block(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public ArrayList<LinkToSeason> getChildren() {
            return children;
        }

        public String getName() {
            return name;
        }
    }

    public int getSeasonNumbers() {
        return seasonNumbers;
    }

    /**
     * Not a constructor argument, so the field stays null until a caller sets it.
     */
    public void setEpisode(@Nullable Episode episode) {
        this.episode = episode;
    }

    @Nullable
    public Episode getEpisode() {
        return episode;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public String getRelatedUrl() {
        return relatedUrl;
    }

    @Nullable
    public String getPathFirstSeason() {
        // Returns null when there are no blocks, when the first block has no links, or when its
        // first link is null. Later blocks are never consulted, even if the first one is empty.
        return !getChildren().isEmpty() && !getChildren().get(0).getChildren().isEmpty() && (getChildren().get(0).getChildren().get(0)) != null ? (getChildren().get(0).getChildren().get(0)).getUrl() : null;
    }
}
