/*
 * Shows the episodes of a single season, fetched from the URL of the LinkToVideos passed in the
 * arguments. When the season arrives, the list gets a horizontal layout on tablets or a vertical
 * one on phones, a new Adapter over the season, and the season title as the activity title.
 * Tapping an episode opens it through the activity's flow manager.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.RaiListenerAdapter;

public class LinkVideosFragment extends RecyclerFragment<RaiConnectivityManager> {

    private static final String LINK_TO_VIDEOS = "LINK_TO_VIDEOS";

    /**
     * Callers must build the fragment's arguments with this, since onViewCreated reads the link
     * back under the same key.
     */
    public static Bundle createArguments(LinkToVideos l) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LINK_TO_VIDEOS, l);
        return bundle;
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedState) {
        LinkToVideos linkToVideos = (LinkToVideos) getArguments().getSerializable(LINK_TO_VIDEOS);
        // The season is requested with a TvShowSource built from two nulls; the layout, adapter
        // and title are set only once the response arrives.
        getConnectivityManager().getSeason(linkToVideos.getUrl(), new TvShowSource(null, null), new RaiListenerAdapter<Season>(getClass(), getContext()) {
            @Override
            public void onResponse(Season response) {
                if (Application.isTablet()) {
                    // Tablets use the horizontal layout with 3 passed as the span; phones get the
                    // vertical list.
                    RecyclerViewHelper.setupForHorizonalLayout(getRecyclerView(), 3);
                } else {
                    RecyclerViewHelper.setupForVerticalLayout(getRecyclerView());
                }
                getRecyclerView().setAdapter(new Adapter(response));
                getActivity().setTitle(response.getTitle());
            }
        });
    }


    public class Adapter extends BaseRecycleViewAdapterWithHolder {

        private final Season stagioneSet;

        public Adapter(Season s) {
            this.stagioneSet = s;
        }

        @Override
        public int getItemViewType(int i) {
            return R.layout.adapter_video_landscape;
        }

        @Override
        protected void onViewHolderCreated(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int viewType) {
            super.onViewHolderCreated(holder, viewType);
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int i) {
            super.onBindViewHolder(holder, i);
            // Every child of the season must be a LinkToEpisode, or reading it throws
            // ClassCastException.
            LinkToEpisode episode = stagioneSet.getChildren().get(i);
            holder.getImageView(R.id.icon_play).setBackgroundResource(R.drawable.ic_play);
            holder.getTextView(android.R.id.text1).setText(stagioneSet.getChildren().get(i).getTitle());
            holder.getTextView(android.R.id.text2).setText(stagioneSet.getChildren().get(i).getSubtitle());
            // Thumbnails go through the connectivity manager's landscape image loader into the
            // background view.
            getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(android.R.id.background), episode.getImage());
        }

        @Override
        public int getItemCount() {
            return stagioneSet.getChildren().size();
        }

        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View itemView, int position) {
            // The superclass handles the click first; opening the episode requires the hosting
            // context to be an OnlineHomeActivity, or the cast throws ClassCastException.
            super.onItemClick(holder, itemView, position);
            LinkToEpisode episodeLink = stagioneSet.getChildren().get(position);
            ((OnlineHomeActivity) itemView.getContext()).getFlowManager().open(episodeLink);
        }
    }
}
