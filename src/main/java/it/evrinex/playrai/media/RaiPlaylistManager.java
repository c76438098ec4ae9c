/*
 * Playlist manager that also hands its playlist to the application's zapping manager after the
 * base setup.
 */
package it.evrinex.playrai.media;

import it.evrinex.media.PlaylistManager;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Playlist;
import it.evrinex.playrai.Application;

public class RaiPlaylistManager extends PlaylistManager {

    public RaiPlaylistManager(MovieItem startItem, Playlist playlist) {
        super(startItem, playlist);
        Application.getZappingManager().wrap(playlist);
    }
}
