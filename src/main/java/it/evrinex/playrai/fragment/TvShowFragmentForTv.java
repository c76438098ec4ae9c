/*
 * Shows an Android TV detail screen for one show or movie, loading it from the URL held in the
 * fragment arguments. When the show arrives, the header views are filled, a page view is tracked,
 * and Leanback rows are built. For a collection, the first season of every child group is fetched
 * in parallel, and the rows are laid out once all of those fetches finish. For a movie, a play
 * button and a row of related items are shown instead. Clicking a season link reloads the row
 * after it, clicking an episode opens it, and onTrack adds show and season fields to each tracked
 * page.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.RowsSupportFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.fragments.BaseBrandedSupportFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToSeason;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.presenter.TvCardHighlight;
import it.evrinex.playrai.presenter.TvSeasonHeader;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.TaskAggregator;

import java.util.ArrayList;

public class TvShowFragmentForTv extends BaseBrandedSupportFragment<RaiConnectivityManager> implements OnItemViewClickedListener, CaldaLinFacade.CustomTracker {

    /**
     * Null until the show request answers; the presenters and onTrack read it after that.
     */
    public TvShow tvShow;
    private ArrayObjectAdapter mAdapter;
    /**
     * Set only in the movie branch; SeasonPresenter reads it to choose the card title and hide the
     * subtitle.
     */
    private boolean isMovie;
    /**
     * Last season link clicked; onTrack adds its name once it is set.
     */
    private LinkToSeason season;
    /**
     * Cached so a recreated view reuses the inflated layout and the content already filled into
     * it.
     */
    private View root;

    /**
     * The link's bundle becomes the arguments, and onViewCreated reads the show URL back from
     * them.
     */
    public static Bundle createArguments(ServiceLink.Link link) {
        return link.getBundle();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Returns the same view on re-creation, so onViewCreated gets a view whose rows and texts
        // were already built.
        if (root != null)
            return root;
        root = inflater.inflate(R.layout.fragment_tvshow_information_tv, container, false);
        return root;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows and requests are built only when isFreshInstance() reports true; otherwise the
        // cached view keeps its earlier content.
        if (isFreshInstance()) {
            final RowsSupportFragment mRowsFragment = new RowsSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.related, mRowsFragment).commit();
            // Sets the rows fragment's alignment from the play icon height dimension.
            mRowsFragment.setAlignment(Application.getInstance().getResources().getDimensionPixelSize(R.dimen.player_icon_play_height));
            mRowsFragment.setOnItemViewClickedListener(this);
            final ClassPresenterSelector mPresenterSelector = new ClassPresenterSelector();
            mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
            // Shared row list: the aggregator, the related callback and onItemClicked all add or
            // replace rows in it.
            mAdapter = new ArrayObjectAdapter(mPresenterSelector);

            final String url = ServiceLink.Link.getUrl(getArguments());
            getConnectivityManager().getTvShowForTv(url, new RaiListenerAdapter<TvShow>(getClass(), getContext()) {
                @Override
                public void onResponse(TvShow response) {
                    tvShow = response;
                    setInfoTvShow(view, tvShow);
                    Application.getCaldaLinFacade().trackPage(TvShowFragmentForTv.this);
                    // One source object is shared by the season and episode requests made for this
                    // show.
                    final TvShowSource source = new TvShowSource(null, response);
                    if (tvShow instanceof TvShowCollection) {
                        final TvShowCollection collection = (TvShowCollection) tvShow;
                        // Expects one result slot per child group of the collection.
                        TvShowTaskAggregator aggregator = new TvShowTaskAggregator(collection, mRowsFragment);
                        for (int i = 0; i < collection.getChildren().size(); i++) {
                            ArrayList<LinkToSeason> seasons = collection.getChildren().get(i).getChildren();
                            // Requests only the first season link of each child and tags the
                            // listener with index i, which the aggregator uses to put results back
                            // in order. Each child must have at least one season link, or get(0)
                            // throws.
                            getConnectivityManager().getSeason(seasons.get(0).getUrl(), source, new TaskAggregator.TaskListener<Season>(aggregator, i));
                        }
                    } else if (tvShow instanceof Movie) {
                        isMovie = true;
                        final ImageView playButton = view.findViewById(R.id.ic_play);
                        playButton.setVisibility(View.VISIBLE);
                        // Focus goes to the play button, so its first tint follows whether
                        // requestFocus succeeded: the accent color when focused, white otherwise.
                        playButton.requestFocus();
                        playButton.setColorFilter(ContextCompat.getColor(getContext(), playButton.isFocused() ? R.color.accent : R.color.playrai_white));
                        InstrumentationCallbacks.setOnClickListenerCalled(playButton, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Movie movie = (Movie) tvShow;
                                getConnectivityManager().getEpisode(movie.getMovieUrl(), source, new ListenerAdapter<Episode>(RaiConnectivityManager.class) {
                                    @Override
                                    public void onResponse(Episode response) {
                                        // The activity can be gone by the time the episode
                                        // arrives; in that case the response is dropped.
                                        if (getActivity() != null)
                                            ((HomeActivityForTv) getActivity()).getFlowManager().open(response);
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        super.onErrorResponse(error);
                                    }
                                });
                            }
                        });
                        InstrumentationCallbacks.setOnFocusChangeListenerCalled(playButton, new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Keeps the tint in step with focus as the user moves on or off
                                // the button.
                                playButton.setColorFilter(ContextCompat.getColor(getContext(), hasFocus ? R.color.accent : R.color.playrai_white));
                            }
                        });
                        getConnectivityManager().getReleated((Movie) tvShow, new ListenerAdapter<EpisodeRelated>(getClass()) {
                            @Override
                            public void onResponse(EpisodeRelated response) {
                                ArrayObjectAdapter listAdapter = new ArrayObjectAdapter(new SeasonPresenter());
                                for (LinkToEpisode episode : response.getChildren()) {
                                    // Leaves out the related entry whose title equals the "TITLE"
                                    // argument, so the movie being shown is not listed as related
                                    // to itself.
                                    if (!TextUtils.equals(getArguments().getString("TITLE"), episode.getTitle()))
                                        listAdapter.add(episode);
                                }
                                mAdapter.add(new ListRow(new HeaderItem(Application.getInstance().getString(R.string.label_related)), listAdapter));
                                // The adapter is attached only after the related row is added, so
                                // the rows appear in one step.
                                mRowsFragment.setAdapter(mAdapter);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Fills the header views from the show and shows the availability progress when the show
     * carries an episode.
     */
    public void setInfoTvShow(View view, TvShow tvShow) {
        getConnectivityManager().loadImageLandscape((NetworkImageView) view.findViewById(R.id.background), tvShow.getImage());
        ((TextView) view.findViewById(R.id.title)).setText(tvShow.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(tvShow.getDescription());
        TextView direction = view.findViewById(R.id.direction);
        // The bold label is always built, but the line is hidden when the direction text is empty.
        direction.setText(Html.fromHtml("<b>" + getResources().getString(R.string.direction) + "</b> " + tvShow.getDirection()));
        direction.setVisibility(TextUtils.isEmpty(tvShow.getDirection()) ? View.GONE : View.VISIBLE);
        TextView interpreters = view.findViewById(R.id.interpreters);
        String txtInterpreter;
        // Interpreters take priority; the conductor label is used only when there are no
        // interpreters. The view stays visible if either field is non-empty.
        if (TextUtils.isEmpty(tvShow.getInterpreters()))
            txtInterpreter = "<b>" + getResources().getString(R.string.conductor) + "</b> " + tvShow.getConductor();
        else
            txtInterpreter = "<b>" + getResources().getString(R.string.interpreters) + "</b> " + tvShow.getInterpreters();

        interpreters.setText(Html.fromHtml(txtInterpreter));
        interpreters.setVisibility(TextUtils.isEmpty(tvShow.getInterpreters()) && TextUtils.isEmpty(tvShow.getConductor()) ? View.GONE : View.VISIBLE);

        ProgressBar progress = view.findViewById(R.id.progressBar_elapsed_time);
        TextView elapsedTimeText = view.findViewById(R.id.elapsed_time_text);

        Episode episode = null;
        if (tvShow instanceof TvShowCollection)
            episode = ((TvShowCollection) tvShow).getEpisode();
        else if (tvShow instanceof Movie) {
            episode = ((Movie) tvShow).getEpisode();
        }

        if (episode != null) {
            progress.setVisibility(View.VISIBLE);
            // Hands the progress bar and the elapsed text to the availability object; it is passed
            // null as the second view.
            episode.getAvailability().layout(progress, null, elapsedTimeText);
        } else
            progress.setVisibility(View.GONE);
    }


    /**
     * Season links come from the season-name rows built for collections with several seasons;
     * episode links come from any card row.
     */
    @Override
    public void onItemClicked(final Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, final Row row) {
        if (item instanceof LinkToSeason) {
            season = (LinkToSeason) item;
            getConnectivityManager().getSeason(season.getUrl(), null, new ListenerAdapter<Season>(getClass()) {

                @Override
                public void onResponse(Season response) {
                    final ArrayObjectAdapter adapter = new ArrayObjectAdapter(new SeasonPresenter());
                    // The episode row sits right after its season-name row, so the row at index +
                    // 1 is replaced. Example: names at index 2, so row 3 gets the clicked season's
                    // episodes.
                    int index = mAdapter.indexOf(row);
                    index += 1;
                    for (LinkToEpisode episode : response.getChildren()) {
                        adapter.add(episode);
                    }
                    mAdapter.replace(index, new ListRow(adapter));
                    // Tracked again after a season click, so the page now carries the season name
                    // set above.
                    Application.getCaldaLinFacade().trackPage(TvShowFragmentForTv.this);
                }
            });
        } else if (item instanceof LinkToEpisode) {
            ((HomeActivityForTv) getActivity()).getFlowManager().open((Link) item);
        }
    }

    @Override
    public void onTrack(TrackingParameter parameter) {
        // User information is added even before the show has loaded; the show fields follow only
        // once tvShow is set.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(),
                parameter);
        if (tvShow != null) {
            String track = ParseUtils.getWebTrackPage(tvShow.getUrl(), false);

            // Category and page fields use fixed numeric keys; the show name and genre are each
            // sent under two keys.
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", tvShow.getGender());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", tvShow.getName());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", tvShow.getType());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", tvShow.getName());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", tvShow.getGender());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", tvShow.getSubGender());
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(tvShow.getYear()));
            parameter.add(TrackingParameter.Parameter.PAGE, "2", tvShow.getChannel());
            parameter.add(TrackingParameter.Parameter.PAGE, "5", "");
            parameter.add(TrackingParameter.Parameter.PAGE, "13", tvShow.getChannel());
            // The season keys appear only after a season has been clicked in this fragment.
            if (season != null) {
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "14", season.getName());
                parameter.add(TrackingParameter.Parameter.PAGE, "6", season.getName());
            }
            // Builds the activity name from the page path derived from the show URL.
            WebTreekHelper.generateActivityName(parameter, track);

        }
    }

    /**
     * Gathers one Season per child group of a collection and builds all rows only after every
     * request has finished, so the rows keep the children's order whatever order the responses
     * arrive in.
     */
    private class TvShowTaskAggregator extends TaskAggregator {
        private final TvShowCollection tvShowCollection;
        private final RowsSupportFragment mRowsFragment;

        public TvShowTaskAggregator(final TvShowCollection tvShowCollection, RowsSupportFragment mRowsFragment) {
            // The task count equals the number of child groups, matching the indexes 0..n-1 given
            // to each TaskListener.
            super(tvShowCollection.getChildren().size());
            this.tvShowCollection = tvShowCollection;
            this.mRowsFragment = mRowsFragment;
        }

        @Override
        protected void onTasksCompleted() {
            for (int i = 0; i < tvShowCollection.getChildren().size(); i++) {
                // getResult(i) is the first season of child i, as requested in onViewCreated.
                Season season = (Season) getResult(i);

                final ArrayObjectAdapter listAdapter = new ArrayObjectAdapter(new SeasonPresenter());
                for (LinkToEpisode episode : season.getChildren()) {
                    listAdapter.add(episode);
                }
                ArrayList<LinkToSeason> seasons = tvShowCollection.getChildren().get(i).getChildren();
                // One season gives a single titled row of episodes. Several seasons give a titled
                // row of season names followed by an untitled row of the first season's episodes.
                // Example: children with 1 and 3 seasons give 3 rows.
                if (seasons.size() == 1) {
                    mAdapter.add(new ListRow(new HeaderItem(tvShowCollection.getChildren().get(i).getName()), listAdapter));
                } else {
                    mAdapter.add(new ListRow(new HeaderItem(tvShowCollection.getChildren().get(i).getName()), new SeasonTextObjectAdapter(seasons)));
                    mAdapter.add(new ListRow(listAdapter));
                }
            }
            // Attaching the adapter once, after all rows are added, shows the full list in one
            // step.
            mRowsFragment.setAdapter(mAdapter);
        }
    }

    /**
     * Read-only adapter over a list of season links; size and get read the list directly, and each
     * item is drawn as a text header with the season name.
     */
    private class SeasonTextObjectAdapter extends ObjectAdapter {
        private final ArrayList<LinkToSeason> seasons;

        public SeasonTextObjectAdapter(final ArrayList<LinkToSeason> seasons) {
            super(new Presenter() {
                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent) {
                    // Each name is drawn in the season header layout; the click handling is in
                    // onItemClicked.
                    TvSeasonHeader header = new TvSeasonHeader(parent.getContext()).setContent(R.layout.presenter_season_header);
                    return new GenericPresenterViewHolder(header);
                }

                @Override
                public void onBindViewHolder(ViewHolder viewHolder, Object item) {
                    final LinkToSeason seasonLink = (LinkToSeason) item;
                    ((GenericPresenterViewHolder) viewHolder).getTextView(R.id.header_label).setText(seasonLink.getName());
                }

                @Override
                public void onUnbindViewHolder(ViewHolder viewHolder) {

                }
            });
            // The caller's list is stored as-is, so later changes to it show through size and get.
            this.seasons = seasons;
        }

        @Override
        public int size() {
            return seasons.size();
        }

        @Override
        public Object get(int position) {
            return seasons.get(position);
        }
    }

    /**
     * Draws each episode link as a card with title, subtitle, play icon and landscape image.
     */
    private class SeasonPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TvCardHighlight card = new TvCardHighlight(parent.getContext()).setContent(R.layout.adapter_detail_item_tv);
            return new GenericPresenterViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            final GenericPresenterViewHolder holder = (GenericPresenterViewHolder) viewHolder;
            final LinkToEpisode episode = (LinkToEpisode) item;
            // For movies, the card uses the episode's own title. Otherwise it uses the first
            // non-empty value of programma, then isPartOfName, then the show title.
            final String title = isMovie ? episode.getTitle() : !TextUtils.isEmpty(episode.getProgramma()) ? episode.getProgramma() : !TextUtils.isEmpty(episode.getIsPartOfName()) ? episode.getIsPartOfName() : tvShow.getTitle();
            holder.getTextView(android.R.id.text1).setText(title);
            holder.getTextView(android.R.id.text2).setText(episode.getSubtitle());
            // The subtitle is hidden for movies and shown for every other show.
            holder.getTextView(android.R.id.text2).setVisibility(isMovie ? View.GONE : View.VISIBLE);
            holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
            holder.getImageView(android.R.id.icon).setVisibility(View.VISIBLE);
            // Uses the application-wide connectivity manager rather than the fragment's, so
            // binding does not go through the fragment.
            Application.getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), episode.getImage());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
