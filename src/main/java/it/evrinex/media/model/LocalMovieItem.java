/*
 * Movie item that also supplies its own non-null playlist of items.
 */
package it.evrinex.media.model;

import android.support.annotation.NonNull;

public interface LocalMovieItem extends MovieItem {
    @NonNull
    Playlist getPlaylist();
}
