/*
 * Models a single film: a catalogue entry plus a playback URL, a related-content URL and an
 * optional Episode attached after construction. getSeasons is not overridden, so the year line
 * built by TvShow carries no season count.
 */
package it.evrinex.playrai.model.tvshow;

import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ItemImage;

public class Movie extends TvShow {
    private final String movieUrl;
    private final String relatedUrl;

    @Nullable
    private Episode episode;

    /**
     * Here movieUrl and relatedUrl come before tipologia, unlike the sibling classes, so callers
     * must match this exact order.
     */
    public Movie(String id,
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
                 String movieUrl,
                 String relatedUrl,
                 String tipologia,
                 String layoutType,
                 String idRootPage) {
        super(id, title, description, channel, image, year, name, type, gender, subGender, url, direction, interpreters, conductor, country, duration,tipologia,layoutType,idRootPage);
        this.movieUrl = movieUrl;
        this.relatedUrl = relatedUrl;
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

    public String getRelatedUrl() {
        // Once an episode is set, its related URL replaces the one given to the constructor, even
        // when the episode's value is null.
        return episode == null ? relatedUrl : episode.getRelatedUrl();
    }
}
