/*
 * Splits one content video into parts around grouped midroll ads at configured time offsets. The
 * interval at index i is the cut point for the midrolls whose group is i. merge rebuilds the
 * content playlist, or uses AdResolver's DEFAULT when there are no intervals or no midrolls.
 */
package it.evrinex.media;

import android.util.SparseArray;

import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;
import it.evrinex.media.model.VideoPart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MidrollResolver implements AdResolver, Serializable {

    private final ArrayList<Long> intervals = new ArrayList<>();

    public void addInterval(long milis) {
        intervals.add(milis);
    }

    @Override
    public Playlist merge(Playlist adPlaylist, Playlist contentPlaylist) {
        if (!intervals.isEmpty() && contentPlaylist.indexOf(Midroll.class) != -1) {
            Video video = null;
            SparseArray<List<Midroll>> midrolls = new SparseArray<>();

            int position = contentPlaylist.indexOf(Postroll.class);
            // The ad playlist goes in before the first Postroll, or at the end, before the scan,
            // so any midrolls it carries are grouped too.
            contentPlaylist.insert(position == -1 ? contentPlaylist.size() : position, adPlaylist);

            for (int i = 0; i < contentPlaylist.size(); ++i) {
                PlaylistItem item = contentPlaylist.get(i);
                if (item instanceof Midroll) {
                    Midroll midroll = (Midroll) item;
                    List<Midroll> list = midrolls.get(midroll.getGroup());
                    if (list == null) {
                        midrolls.put(midroll.getGroup(), list = new ArrayList<>());
                    }
                    list.add(midroll);
                    // Midrolls and the Video are taken out. i-- keeps the loop on the item that
                    // moved into the freed slot, and position records where the Video stood so the
                    // parts return there.
                    contentPlaylist.remove(i--);
                } else if (item instanceof Video) {
                    video = (Video) item;
                    contentPlaylist.remove(position = i--);
                }
            }

            long s = 0;
            // Groups with no midrolls are skipped, so their interval makes no cut. With intervals
            // 300000 and 600000 and both groups present, the result is part [0,300000], the group
            // 0 ads, part [300000,600000], the group 1 ads, then a tail part from 600000.
            for (int i = 0; i < intervals.size(); ++i) {
                List<Midroll> midrollList = midrolls.get(i);
                if (midrollList != null) {
                    long e = intervals.get(i);

                    contentPlaylist.insert(position++, new VideoPart(video, s, e));
                    for (Midroll midroll : midrollList) {
                        contentPlaylist.insert(position++, midroll);
                    }
                    s = e;
                }
            }

            contentPlaylist.insert(position, new VideoPart(video, s, Integer.MAX_VALUE));
            return contentPlaylist;
        }

        return DEFAULT.merge(adPlaylist, contentPlaylist);
    }

    public int getIntervalsCount() {
        return intervals.size();
    }
}
