/*
 * Turns a stored download record into a playable episode. The constructor copies the record's
 * title, texts, channel, image, availability, season and show link into the positional Episode
 * constructor, and fills every other slot with null or zero. It also turns the downloaded file
 * into a URI string once. getPlaylist then pairs that local URI with the episode's remote video
 * URL.
 */
package it.evrinex.playrai.model.tvshow;

import android.net.Uri;
import android.support.annotation.NonNull;

import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.VideoFull;
import it.evrinex.playrai.downloads.DownloadEntry;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.rights.Rights;

import java.util.ArrayList;

public class DownloadedEpisode extends Episode implements LocalMovieItem {
    private final String filePath;

    public DownloadedEpisode(DownloadEntry downloadEntry) {
        // Rights are fixed to Rights.FOREIGN whatever the record holds, so isAllowed follows that
        // constant. The TvShowSource built here turns a missing show link into LinkToTvShow.NULL.
        super(downloadEntry.getContenItemId(),
                downloadEntry.getVideoUrl(),
                null,
                null,
                null,
                null,
                null,
                downloadEntry.getTitle(),
                downloadEntry.getSubtitle(),
                downloadEntry.getDescription(),
                null,
                downloadEntry.getGender(),
                null,
                downloadEntry.getChannel(),
                null,
                0,
                downloadEntry.getUriChromecast(),
                ItemImage.itemImage(downloadEntry.getIcon()),
                downloadEntry.getRelatedUrl(),
                downloadEntry.getAvailability(),
                new TvShowSource(downloadEntry.getLinkToTvShow(), downloadEntry.getTvShow()),
                Rights.FOREIGN,
                downloadEntry.getIsPartOfName(),
                null,
                null,
                downloadEntry.getTypology(),
                0,
                null,
                null,
                downloadEntry.getSeason(),
                null,
                null, null,
                null,null,null, 0, null,null);

        // Uri.fromFile yields a file-scheme URI string. It is computed once here so that each
        // getPlaylist call reuses it.
        filePath = Uri.fromFile(downloadEntry.getFile()).toString();
    }

    @NonNull
    @Override
    public Playlist getPlaylist() {
        // The playlist's first argument is an empty raw list, and its single VideoFull gets the
        // remote URL, the local file URI and an empty string.
        return new Playlist(new ArrayList(), new VideoFull(getVideoUrl(), filePath, ""));
    }
}
