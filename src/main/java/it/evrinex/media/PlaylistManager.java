/*
 * Steps through a movie's playlist item by item, keeping a current index that is -1 before the
 * first next() and a positional array of remaining advertising times. The constructor passes movie
 * and playlist to the analytics facade when there is one, and rewrites subtitle URLs from .stl to
 * .srt on the playlist's first Video. seekTo moves between VideoParts when a seek leaves the
 * current part, and can step back to the active midrolls just before the new part.
 */
package it.evrinex.media;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseApplication;
import it.evrinex.advertising.Midroll;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Subtitle;
import it.evrinex.media.model.Video;
import it.evrinex.media.model.VideoPart;
import it.evrinex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {
    private final MovieItem movieItem;
    private final Playlist playlist;
    private int index = -1;
    private long[] remainingAdvTimes;


    public PlaylistManager(MovieItem movieItem, Playlist playlist) {
        this.movieItem = movieItem;
        this.playlist = playlist;
        // Read by index in getRemainingAdv; refreshAdvertisingDurations replaces it with a new
        // snapshot from the playlist.
        remainingAdvTimes = playlist.getAdvertisingDurations();

        CaldaLinFacade caldaLinFacade = BaseApplication.getCaldaLinFacade();
        if (caldaLinFacade != null) {
            caldaLinFacade.wrap(movieItem, playlist);
        }

        if(!TextUtils.isEmpty(movieItem.getTextUrl())) {
            // Both subtitle steps target the first Video, so a Video must be in the playlist
            // whenever a text URL or a subtitle list is set.
            Video video = (Video) playlist.get(playlist.indexOf(Video.class));
            video.setTextUrl(movieItem.getTextUrl().replace(".stl", ".srt"));
        }

        if(movieItem.getSubtitleList() != null && !movieItem.getSubtitleList().isEmpty()) {
            List<Subtitle> translatedSubs = new ArrayList<>();
            for (Subtitle subtitle : movieItem.getSubtitleList()) {
                translatedSubs.add(new Subtitle(subtitle.getUrl().replace(".stl", ".srt"), subtitle.getLanguage()));
            }

            Video video = (Video) playlist.get(playlist.indexOf(Video.class));
            video.setTextUrlList(translatedSubs);
        }

        Logger.info(playlist.toString());
    }

    @Nullable
    public PlaylistItem next() {
        int i = index + 1;
        if (i >= 0 && i < playlist.size()) {
            return playlist.get(index = i);
        }
        return null;
    }

    public long getRemainingAdv() {
        // Returns -1 before the first next() or when index is past the end of the array.
        if (index > -1 && index < remainingAdvTimes.length) {
            return remainingAdvTimes[index];
        }

        return -1;
    }

    public void refreshAdvertisingDurations() {
        remainingAdvTimes = playlist.getAdvertisingDurations();
    }

    @Nullable
    public PlaylistItem getCurrent() {
        if (index >= 0 && index < playlist.size()) {
            return playlist.get(index);
        }
        return null;
    }

    public PlaylistItem gotoContent() {
        // Jumps to the first Video, skipping any earlier ad items; with no Video, index stays put
        // and null is returned.
        for (int i = 0; i < playlist.size(); ++i) {
            if (playlist.get(i) instanceof Video) {
                return playlist.get(index = i);
            }
        }
        return null;
    }

    public MovieItem getMovieItem() {
        return movieItem;
    }

    public int size() {
        return playlist.size();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns null when the current item is not a VideoPart or already contains position;
     * otherwise returns the item landed on. If no part contains position, goToVideo leaves index
     * unchanged.
     */
    public PlaylistItem seekTo(long position, boolean previousMidroll) {
        PlaylistItem item = getCurrent();
        if (item instanceof VideoPart) {
            if (!((VideoPart) item).contains(position)) {
                goToVideo(position);

                if (previousMidroll) {
                    goToPreviousMidroll(position);
                }

                return getCurrent();
            }
        }
        return null;
    }

    private void goToVideo(long seek) {
        for (int i = 0; i < playlist.size(); ++i) {
            PlaylistItem item = playlist.get(i);
            if (item instanceof VideoPart && ((VideoPart) item).contains(seek)) {
                index = i;
                return;
            }
        }
    }

    private void goToPreviousMidroll(long seek) {
        Midroll lastMidroll = null;
        // Walks back from the new part. Inactive midrolls are passed over until an active one is
        // found, and then each consecutive active midroll moves index back. Any other item, or a
        // VideoPart that doesn't contain seek, stops the walk. For [part0, m0, m1, part1] with
        // both midrolls active and seek in part1, index ends on m0.
        for (int i = index - 1; i >= 0; i--) {
            if (playlist.get(i) instanceof Midroll) {
                Midroll midroll = (Midroll) playlist.get(i);
                if (midroll.isActive()) {
                    lastMidroll = midroll;
                    index = i;
                    // keep walking back through consecutive active midrolls
                    continue;
                }
                //controllo se rientro nella parte video
            } else if (playlist.get(i) instanceof VideoPart) {
                if (!((VideoPart) playlist.get(i)).contains(seek)) break;
            }
            if (lastMidroll != null) break;
        }
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
