/*
 * A TvShow that groups season links into named blocks and can carry one Episode set after
 * construction. Callers fill the live list from getChildren and may then call trimToSize.
 * getSeasons feeds the Italian season count into TvShow's year line. getPathFirstSeason reads the
 * first link of the first block. Unlike GenericTvShow it keeps no related URL.
 */
package it.evrinex.playrai.model.tvshow;

import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToSeason;

import java.io.Serializable;
import java.util.ArrayList;

public class TvShowCollection extends TvShow {
    /**
     * Exposed directly by getChildren; callers add blocks by mutating it.
     */
    private final ArrayList<Block> children = new ArrayList<>();
    private final String movieUrl;
    private final int seasonNumbers;
    @Nullable
    private Episode episode;

    /**
     * seasonNumbers sits right after type here, not after layoutType as in GenericTvShow, so
     * callers must follow this order.
     */
    public TvShowCollection(String id,
                            String title,
                            String description,
                            String channel,
                            ItemImage image,
                            int year,
                            String name,
                            String type,
                            int seasonNumbers,
                            String gender,
                            String subGender,
                            String url,
                            String direction,
                            String interpreters,
                            String conductor,
                            String country,
                            String duration,
                            String movieUrl,
                            String tipologia,
                            String layoutType,
                            String idRootPage) {
        super(id, title, description, channel, image, year, name, type, gender, subGender, url, direction, interpreters, conductor, country, duration,tipologia,layoutType,idRootPage);
        this.seasonNumbers = seasonNumbers;
        this.movieUrl = movieUrl;
    }

    public final ArrayList<Block> getChildren() {
        return children;
    }

    /**
     * Shrinks only the outer list, not the link lists inside each Block.
     */
    public final void trimToSize() {
        children.trimToSize();
    }

    @Override
    public String getSeasons() {
        // 0 yields ""; 1 yields "1 stagione"; 4 yields "4 stagioni".
        if (seasonNumbers == 0) return "";
        return seasonNumbers + (seasonNumbers == 1 ? " stagione" : " stagioni");
    }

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

    @Nullable
    public String getPathFirstSeason() {
        // Returns null if there is no block, the first block is empty, or its first link is null.
        // Blocks after the first are never checked.
        return !getChildren().isEmpty() && !getChildren().get(0).getChildren().isEmpty() && (getChildren().get(0).getChildren().get(0)) != null ? (getChildren().get(0).getChildren().get(0)).getUrl() : null;
    }
}
