/*
 * Maps a media item or URL to an integer video type (0, 2 or 3), chosen from the URL's file
 * extension and the movie category.
 */
package it.evrinex.media;

import it.evrinex.media.model.Bumper;
import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.PlaylistItem;

public class MediaFormatHelper {

    public static int getVideoTypeForUrl(MovieItem movieItem, PlaylistItem playlistItem) {
        if (movieItem instanceof LocalMovieItem) {
            return 3;
        }
        return getVideoTypeForUrl(movieItem.getMovieCategory(), playlistItem);
    }

    @Deprecated
    public static int getVideoTypeForUrl(MovieCategory movieCategory, String url) {
        // Strips the query, then keeps the suffix from the last dot: "clip.mpd?tok=1" becomes
        // ".mpd" and gives 0, a live "a.m3u8" gives 2, and a VOD "song.mp3" gives 3. The match is
        // case-sensitive, and a URL with no dot is compared whole, so it falls to 2.
        int i = url.lastIndexOf('?');
        if (i > 0) {
            url = url.substring(0, url.lastIndexOf('?'));
        }
        i = url.lastIndexOf('.');
        if (i > 0) {
            url = url.substring(url.lastIndexOf('.'));
        }
        if (".mpd".equals(url)) {
            return 0;
        }
        if (movieCategory == MovieCategory.LIVE) {
            return 2;
        }
        return (".mp4".equals(url) || ".mp3".equals(url))
                ? 3
                : 2;
    }

    @Deprecated
    public static int getVideoTypeForUrl(MovieCategory movieCategory, PlaylistItem playlistItem) {
        // Advertising items and Bumpers are treated as VOD, so an ad's .mp4 still gives 3 inside a
        // live movie.
        if (playlistItem.isAdvertising()) {
            movieCategory = MovieCategory.VOD;
        }

        final MovieCategory category = playlistItem instanceof Bumper ? MovieCategory.VOD : movieCategory;
        return getVideoTypeForUrl(category, playlistItem.getUrl());
    }
}
