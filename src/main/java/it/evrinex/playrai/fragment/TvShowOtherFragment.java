/*
 * Shows the episodes of one season of a show as a horizontal list, loads the season from its URL
 * and reports the page to the tracking facade once the season arrives. newInstance packs the
 * season URL, the show and its block into the arguments. onViewCreated reads them back and
 * requests the season; on response it stores the season, installs the Adapter and calls trackPage,
 * which calls back into onTrack. The Adapter reads the fragment's tvShow field and the loaded
 * Season, and opens a tapped episode through the hosting activity's flow manager. While started,
 * the fragment sets a tinted copy of a tablet parent's background and puts the stored one back on
 * stop.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;

public class TvShowOtherFragment extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    private static final String TVSHOW    = "TVSHOW";
    private static final String TVSHOW_BLOCK = "TVSHOW_BLOCK";
    private static final String URL_SEASON        = "URL_SEASON";
    private              Season season;
    private TvShow tvShow;

    /**
     * onViewCreated and onTrack expect all three arguments to be present, so create the fragment
     * through this method.
     */
    public static TvShowOtherFragment newInstance(TvShowCollection.Block tvShowSet, String season, TvShow tvShow) {
        Bundle args = new Bundle();
        args.putString(URL_SEASON, season);
        args.putSerializable(TVSHOW, tvShow);
        args.putSerializable(TVSHOW_BLOCK, tvShowSet);

        TvShowOtherFragment fragment = new TvShowOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewCreated(final RecyclerView recyclerView, Bundle savedInstanceState) {
        String url = getArguments().getString(URL_SEASON);
        tvShow = (TvShow) getArguments().getSerializable(TVSHOW);
        TvShowSource source = new TvShowSource(null, tvShow);
        // The block argument must be non-null. Its name is copied into the source here and read
        // again in onTrack for the activity name.
        source.blockName = ((TvShowCollection.Block) getArguments().getSerializable(TVSHOW_BLOCK)).getName();
        // The season arrives in the callback. Until then season is null and the list has no
        // adapter.
        getConnectivityManager().getSeason(url, source, new RaiListenerAdapter<Season>(getClass(), getContext()) {
            @Override
            public void onResponse(Season response) {
                season = response;
                RecyclerViewHelper.setupForHorizonalLayout(recyclerView, 3);
                recyclerView.setAdapter(new Adapter(response));

                // Tracking is requested only after season is assigned, because onTrack reads its
                // title.
                Application.getCaldaLinFacade().trackPage(TvShowOtherFragment.this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Fragment parentFragment = getParentFragment();
        // The tinted version is applied only when the parent is a TvShowFragmentForTablet holding
        // a background. The foreground resource is set on the result of clone, while the parent's
        // field itself is what onStop passes back.
        if (parentFragment != null
                && parentFragment instanceof TvShowFragmentForTablet
                && ((TvShowFragmentForTablet) parentFragment).background != null) {
            OnlineHomeActivity.setBackground(this, ((TvShowFragmentForTablet) getParentFragment()).background.clone().setForegroundResource(R.color.background_nav_drawer_start));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getParentFragment() instanceof TvShowFragmentForTablet) {
            // Puts the parent's stored background back, replacing the tinted version set in
            // onStart.
            OnlineHomeActivity.setBackground(this, ((TvShowFragmentForTablet) getParentFragment()).background);
        }
    }

    public class Adapter extends BaseRecycleViewAdapterWithHolder {

        private final Season stagioneSet;
        private boolean isMovie;

        public Adapter(Season set) {
            this.stagioneSet = set;
            // Decided once per adapter from the fragment's show. onViewCreated assigns tvShow
            // before it makes the season request, so it is set by the time the adapter is built.
            isMovie = tvShow instanceof Movie;
        }

        @Override
        protected void onViewHolderCreated(ViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            // Default label for each new holder; onBindViewHolder overwrites text1 for every
            // position.
            viewHolder.getTextView(android.R.id.text1).setText(tvShow.getTitle());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            LinkToEpisode link = stagioneSet.getChildren().get(position);
            // Label precedence: the link's programma when non-empty. Otherwise a movie shows the
            // link's title, and any other show uses the link's isPartOfName, or the show's name
            // when that is empty too. Example: a non-movie link with empty programma and empty
            // isPartOfName shows tvShow.getName().
            if (!TextUtils.isEmpty(link.getProgramma())) {
                holder.getTextView(android.R.id.text1).setText(link.getProgramma());
            } else {
                String programType = isMovie ? link.getTitle() : TextUtils.isEmpty(link.getProgramma()) ?
                        (TextUtils.isEmpty(link.getIsPartOfName()) ?
                                tvShow.getName() :
                                link.getIsPartOfName()) :
                        link.getProgramma();
                holder.getTextView(android.R.id.text1).setText(programType);
            }

            holder.getImageView(R.id.icon_play).setBackgroundResource(R.drawable.ic_play);
            // Subtitle and image come from the same link at this position; the image is loaded in
            // landscape form into the background network image view.
            holder.getTextView(android.R.id.text2).setText(stagioneSet.getChildren().get(position).getSubtitle());
            getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(android.R.id.background), link.getImage());
        }

        @Override
        public int getItemCount() {
            return stagioneSet.getChildren().size();
        }

        @Override
        protected void onItemClick(ViewHolder holder, View v, int position) {
            super.onItemClick(holder, v, position);
            // The click context is cast to OnlineHomeActivity, so the list must be hosted in that
            // activity; its flow manager decides how the link is opened.
            LinkToEpisode link = stagioneSet.getChildren().get(position);
            ((OnlineHomeActivity) v.getContext()).getFlowManager().open(link);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same landscape layout, and the layout id serves as the view type.
            return R.layout.adapter_video_landscape;
        }
    }

    @Override
    public void onTrack(TrackingParameter parameter) {
        //setting user info
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), parameter);

        if (tvShow != null) {
            String pathID = ParseUtils.getWebTrackPage(tvShow.getUrl(), false);
            TvShowCollection.Block tvShowSet = (TvShowCollection.Block) getArguments().getSerializable(TVSHOW_BLOCK);

            // The activity name joins the show's page path, the block name and the season title
            // with slashes. For example, path p, block Stagioni and title Stagione 1 give
            // p/Stagioni/Stagione 1.
            WebTreekHelper.generateActivityName(parameter, pathID + "/" + tvShowSet.getName() + "/" + season.getTitle());

            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", tvShow.getGender());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", tvShow.getName());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", tvShow.getType());
            // The show's name goes into categories 4 and 8 and its gender into 3 and 11, so each
            // of those values is sent twice.
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", tvShow.getName());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", tvShowSet.getName());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", season.getTitle());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", tvShow.getGender());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", tvShow.getSubGender());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(tvShow.getYear()));
            parameter.add(TrackingParameter.Parameter.PAGE, "2", tvShow.getChannel());
            parameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            parameter.add(TrackingParameter.Parameter.PAGE, "13", tvShow.getChannel());
        }
    }
}
