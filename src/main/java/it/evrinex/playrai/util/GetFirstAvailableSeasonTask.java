/*
 * The constructor flattens every block's seasons into one list, in order; perform then fetches
 * them one at a time, advancing next. SeasonListener calls perform again after an empty season or
 * a failed fetch, so the requests run one after another, each started from the previous callback.
 * The first non-empty season goes to the listener and the search stops there. The position is
 * never reset, so one instance serves a single search.
 */
package it.evrinex.playrai.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.link.LinkToSeason;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the seasons of a programme in order (blocks, then their seasons) and hands the first one
 * with episodes to the listener; the error of the last fetch when none has any.
 */
public class GetFirstAvailableSeasonTask {

    private final RaiConnectivityManager connectivityManager;
    private final TvShowCollection tvShow;
    private final ListenerAdapter<Season> listener;
    private final List<LinkToSeason> seasons = new ArrayList<>();
    /**
     * Index of the next season to fetch; it only increases.
     */
    private int next;

    public GetFirstAvailableSeasonTask(RaiConnectivityManager connectivityManager, TvShowCollection tvShow, ListenerAdapter<Season> listener) {
        this.connectivityManager = connectivityManager;
        this.tvShow = tvShow;
        this.listener = listener;
        for (TvShowCollection.Block block : tvShow.getChildren()) {
            seasons.addAll(block.getChildren());
        }
    }

    public void perform() {
        // Reached when the list is empty or every season came back empty. For example, with 2
        // seasons that are both empty, next is 2 on the third call.
        if (next >= seasons.size()) {
            listener.onErrorResponse(new VolleyError("No season with episodes"));
            return;
        }
        final LinkToSeason season = seasons.get(next++);
        connectivityManager.getSeason(season.getUrl(), new TvShowSource(null, tvShow), new SeasonListener());
    }

    private final class SeasonListener implements Response.Listener<Season>, Response.ErrorListener {
        @Override
        public void onResponse(Season response) {
            // A null answer or a size of zero counts as no episodes, and the search moves on.
            if (response != null && response.size() > 0) {
                listener.onResponse(response);
            } else {
                perform();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // When the last season fails, its own error is passed on instead of the generic one.
            // For example, with 3 seasons, a failure on the third leaves next at 3, so that error
            // is forwarded. Failures before the last are skipped.
            if (next >= seasons.size()) {
                listener.onErrorResponse(error);
            } else {
                perform();
            }
        }
    }
}
