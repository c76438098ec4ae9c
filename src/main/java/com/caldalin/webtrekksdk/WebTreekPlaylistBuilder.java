package com.caldalin.webtrekksdk;

import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.media.model.Bumper;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Video;

/**
 * Adds the tracking events of one movie's playlist items (see CaldaLinFacade.wrap): each build
 * method is handed the items of its type.
 */
public interface WebTreekPlaylistBuilder {
    void setMovieItem(MovieItem movieItem);

    void build(Bumper bumper);

    void build(Preroll preroll);

    void build(Midroll midroll);

    void build(Postroll postroll);

    void build(Video video);
}
