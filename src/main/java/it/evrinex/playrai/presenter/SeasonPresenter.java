/*
 * Binds LinkToEpisode items to TV cards showing the episode's title and subtitle, a play icon that
 * is always visible, and a landscape image loaded through the connectivity manager.
 */
package it.evrinex.playrai.presenter;

import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.tvshow.Season;

public class SeasonPresenter extends Presenter {

    private ViewGroup parent;
    private Season season;

    public SeasonPresenter(Season season) {
        this.season = season;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TvCardHighlight linearLayout = new TvCardHighlight(parent.getContext()).setContent(R.layout.adapter_detail_item_tv);
        this.parent = parent;
        return new GenericPresenterViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // view holder
        GenericPresenterViewHolder vh = (GenericPresenterViewHolder)viewHolder;

        // Every item must be a LinkToEpisode, or this cast throws.
        LinkToEpisode movie = ((LinkToEpisode)item);

            // strings

        vh.getTextView(android.R.id.text1).setText(movie.getTitle());
        vh.getTextView(android.R.id.text2).setText(movie.getSubtitle());
        // Unlike SchedulePresenter, the play icon is shown for every episode with no validity
        // check.
        vh.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
        vh.getImageView(android.R.id.icon).setVisibility(View.VISIBLE);

        // image
        Application.getConnectivityManager().loadImageLandscape( vh.getNetworkImageView(R.id.imageContent),   movie.getImage() );
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

}
