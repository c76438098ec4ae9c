package it.evrinex.media;

import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;

/** Puts the advertising of one playlist into the other, the one with the content. */
public interface AdResolver {

    /**
     * Advertising goes before the content, postrolls after it. Midrolls need break positions,
     * which only a resolver that knows them (MidrollResolver) can place, so they are left out.
     */
    AdResolver DEFAULT = new AdResolver() {
        @Override
        public Playlist merge(Playlist first, Playlist second) {
            final Playlist content = first.indexOf(Video.class) != -1 ? first : second;
            final Playlist ads = content == first ? second : first;
            int position = 0;
            for (PlaylistItem item : ads.filter(PlaylistItem.class)) {
                if (item instanceof Postroll) {
                    content.add(item);
                } else if (!(item instanceof Midroll)) {
                    content.insert(position++, item);
                }
            }
            return content;
        }
    };

    Playlist merge(Playlist adPlaylist, Playlist contentPlaylist);
}
