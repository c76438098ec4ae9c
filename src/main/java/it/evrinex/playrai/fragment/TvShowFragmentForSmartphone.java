/*
 * Builds the smartphone detail screen for a show or movie. onCreateAdapter fetches a TvShow from
 * the URL in the arguments and, on response, stores it in the tvShow field, tracks the page, sets
 * the activity title and installs an Adapter. The Adapter puts the show in row 0, followed by its
 * blocks. Its constructor then calls loadSeasons, which asynchronously requests either related
 * recommendations or the last season of the first block. Listeners append those rows later and set
 * the fragment's onResponse flag, which label rows read. Binding the header sets isMovie, which
 * later episode and recommendation rows read to pick their texts.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.custom.TintToggleButton;
import it.evrinex.fragments.RecyclerFragmentWithCache;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.GetRecommendationsCWiseResponse;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.custom.UserActionWrapper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.contentwise.SectionCWiseModel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToSeason;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.GenericTvShow;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.ViewUtils;

import java.util.ArrayList;

/**
 * Show detail page for smartphones. It loads a TvShow from the URL in the arguments, lists the
 * header and block rows, and then appends either the latest season's episodes or related
 * recommendations. It also acts as its own CaldaLin page tracker.
 */
public class TvShowFragmentForSmartphone extends RecyclerFragmentWithCache<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {
    /**
     * Null until the getTvShow response arrives; onResume and onTrack check for null before
     * reading it. It is the same object the Adapter holds in row 0.
     */
    private TvShow tvShow;
    /**
     * Set to true by the season and recommendation listeners before they insert rows, and nothing
     * here resets it. Label rows stay GONE while it is false.
     */
    private boolean onResponse;
    /**
     * Empty unless the arguments carry a "trackID" key, which only the three-argument
     * createArguments adds. It is passed to UserActionWrapper and to the related-content request.
     */
    private String trackID = "";
    /**
     * Set to true when the header row is bound for a Movie with no layout type, or for a "single"
     * layout. Episode, label and recommendation rows then use movie-style texts and hide their
     * subtitles.
     */
    private boolean isMovie;

    /**
     * Returns the link's own bundle unchanged. Used as this fragment's arguments, it is what
     * onCreateAdapter passes to ServiceLink.Link.getUrl to find the show URL.
     */
    public static Bundle createArguments(LinkToTvShow content) {
        return content.getBundle();
    }

    public static Bundle createArguments(Themes.LinkToTvShow content) {
        return content.getBundle();
    }

    public static Bundle createArguments(LinkToTvShow content, String trackIDName) {
        Bundle bundle = content.getBundle();
        // The key must match the one checked in onViewCreated, or trackID stays empty.
        bundle.putString("trackID", trackIDName);

        return bundle;
    }

    public static Bundle createArguments(ElasticItems content) {
        return content.getBundle();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tvshow_s, container, false);
    }
    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
        super.onViewCreated(recyclerView, savedInstanceState);
        RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
        // Assumes arguments are set. Without the key, the empty default from the field declaration
        // is kept.
        if (getArguments().containsKey("trackID")) {
            trackID = getArguments().getString("trackID");
        }

    }

    @Override
    protected void onCreateAdapter() {
        // The request is asynchronous, so the list has no adapter until the show arrives. On
        // failure nothing is set, and the list stays empty.
        String url = ServiceLink.Link.getUrl(getArguments());
        getConnectivityManager().getTvShow(url, new RaiListenerAdapter<TvShow>(getClass(), getContext()) {
            @Override
            public void onResponse(TvShow response) {
                // Must be assigned before trackPage, because the tracker calls back into onTrack,
                // which adds the show-specific parameters only when tvShow is non-null.
                tvShow = response;

                //Track TV show page
                Application.getCaldaLinFacade().trackPage(TvShowFragmentForSmartphone.this);

                getActivity().setTitle(tvShow.getTitle());
                // The Adapter constructor starts loadSeasons immediately, so building it also
                // fires the season or recommendation request.
                Adapter adapter = new Adapter(tvShow);
                setAdapter(adapter);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title when the fragment resumes. Before the show has loaded, the title is
        // set to null.
        getActivity().setTitle(tvShow == null ? null : tvShow.getTitle());
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // User information is added on every call. The block below adds show fields only once
        // tvShow is loaded, so an early track carries user data only.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        if (tvShow != null) {
            // The page value comes from the show URL with the flag false. It is passed to
            // generateActivityName only after every category and page parameter has been added.
            String webTrackPage = ParseUtils.getWebTrackPage(tvShow.getUrl(), false);
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", tvShow.getGender());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", tvShow.getName());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", tvShow.getType());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", tvShow.getName());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", tvShow.getGender());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", tvShow.getSubGender());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(tvShow.getYear()));

            trackingParameter.add(TrackingParameter.Parameter.PAGE, "2", tvShow.getChannel());
            // A fixed string sent under page parameter "5", independent of the show.
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "13", tvShow.getChannel());

            WebTreekHelper.generateActivityName(trackingParameter, webTrackPage);

        }
    }

    /**
     * Toggles the description between the integer resource limit and unlimited lines. For example,
     * if max_lines_description is 3 and the view shows 3 lines, the limit becomes
     * Integer.MAX_VALUE with a down arrow. The next tap finds a limit other than 3, restores 3 and
     * shows the right arrow. Any limit other than the resource value counts as expanded, so the
     * first tap collapses in that case.
     */
    public void setLinesDescription(TextView textView) {
        int linesNumber = getResources().getInteger(R.integer.max_lines_description);
        if (linesNumber == textView.getMaxLines()) {
            linesNumber = Integer.MAX_VALUE;
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow_scaled, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_scaled, 0);
        }
        textView.setMaxLines(linesNumber);
    }

    /**
     * Rows are held in one heterogeneous list, and the view type of each row is the layout
     * resource ID itself. Row 0 is the show. Blocks follow it, and later String label rows are
     * inserted, each followed by episodes or recommendation items.
     */
    public final class Adapter extends BaseRecycleViewAdapterWithHolder {
        /**
         * Row order matters: loadSeasons reads the show from index 0, and seasonListener inserts
         * at index 1 directly after it.
         */
        private final ArrayList<Object> items = new ArrayList<>();
        /**
         * Lets seasonListener insert season episodes only once, even if several season responses
         * arrive.
         */
        private boolean insertLastEpisode = true;
        /**
         * Created when the header holder is created and filled when the header is bound. If
         * several header holders are ever created, the most recent one is the one used.
         */
        private UserActionWrapper userActionWrapper;
        private boolean setFromRecommendation = false;
        private SectionCWiseModel cwiseRelated;
        /**
         * Holds the index of the next season below the one requested. With seasons [S1, S2, S3],
         * it is set to 2, S3 is requested, and the post-decrement leaves it at 1.
         */
        private int seasonIndex;

        /**
         * The header must be added first because loadSeasons casts items.get(0) to TvShow.
         * GenericTvShow blocks are added only when the layout type is non-null, while
         * TvShowCollection blocks are added regardless.
         */
        public Adapter(TvShow tvShow) {
            items.add(tvShow);
            String layout = tvShow.getLayoutType();
            if (tvShow instanceof GenericTvShow && layout != null)
                for (GenericTvShow.Block block : ((GenericTvShow) tvShow).getChildren())
                    items.add(block);
            else if (tvShow instanceof TvShowCollection)
                for (TvShowCollection.Block block : ((TvShowCollection) tvShow).getChildren())
                    items.add(block);
            loadSeasons();
        }

        /**
         * Each checked event fetches the configuration and, when it arrives, opens the share popup
         * for this content. The button is unchecked again inside the response, and that unchecked
         * event returns early. The listener therefore does not loop, and the next tap triggers a
         * new share.
         */
        private void enableSharing(final ViewHolder holder, final TvShow content) {
            final TintToggleButton shareBtn = (TintToggleButton) holder.itemView.findViewById(R.id.shareBtn);
            shareBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
                        @Override
                        public void onResponse(Configuration response) {
                            PopupShareFragment popupShareFragment = new PopupShareFragment();
                            popupShareFragment.setContent(content);
                            // The popup is sized from dimension resources, and the
                            // PopupShareFragment carries the content to share.
                            VideoFragmentForSmartphone.SharePopupDialogFragment sharePopupDialogFragment = VideoFragmentForSmartphone.SharePopupDialogFragment.init(getResources().getDimensionPixelSize(R.dimen.popup_width), getResources().getDimensionPixelSize(R.dimen.popup_height), popupShareFragment);
                            shareBtn.setChecked(false);
                            sharePopupDialogFragment.setStyle(0, R.style.ShareButtons);

                            sharePopupDialogFragment.show(getFragmentManager(), "popup");
                        }
                    });
                }
            });
        }

        /**
         * The returned value is a layout ID used directly as the view type. Episodes and
         * recommendation items share adapter_detail_item. Any other object, including the String
         * label rows, falls back to view_label_msg.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof TvShow)
                return R.layout.fragment_tvshow_information;
            if (item instanceof TvShowCollection.Block || item instanceof GenericTvShow.Block)
                return R.layout.adapter_expandable_section_header;
            if (item instanceof LinkToEpisode)
                return R.layout.adapter_detail_item;
            if (item instanceof ItemCWiseModel)
                return R.layout.adapter_detail_item;
            return R.layout.view_label_msg;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected void onViewHolderCreated(ViewHolder holder, int viewType) {
            super.onViewHolderCreated(holder, viewType);
            // Only the header type gets a UserActionWrapper, which onBindViewHolder needs before
            // it binds row 0.
            if (viewType == R.layout.fragment_tvshow_information) {
                userActionWrapper = new UserActionWrapper(holder.itemView, TvShowFragmentForSmartphone.this);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final Object item = items.get(position);

            if (item instanceof TvShow) {

                final TvShow tvShowInfo = (TvShow) item;
                TextView title = holder.getTextView(R.id.title);
                final TextView description = holder.getTextView(R.id.description);
                ImageView btnPlay = holder.getImageView(R.id.icon_play);
                btnPlay.setContentDescription(getString(R.string.voice_over_play_btn));
                TextView tvDirection = holder.getTextView(R.id.direction);
                TextView tvInterpreters = holder.getTextView(R.id.interpreters);
                TextView tvTitleInterpreters = holder.getTextView(R.id.label_interpreters);
                TextView tvTitleDirection = holder.getTextView(R.id.label_direction);
                ProgressBar progressBar = (ProgressBar) holder.itemView.findViewById(R.id.progressBar_elapsed_time);
                TextView textViewElapsedTime = (TextView) holder.itemView.findViewById(R.id.elapsed_time_text);
                // Sets a default availability display first. The branches below override it with
                // the episode's availability when one exists.
                Availability.ALWAYS.layout(progressBar, null, textViewElapsedTime);
                String layout = tvShowInfo.getLayoutType();

                // Without a layout type, the runtime class decides between Movie and
                // TvShowCollection handling. With a layout type, "single" and "multi" decide, and
                // other values skip play and progress handling.
                if (TextUtils.isEmpty(layout)) {
                    if (tvShowInfo instanceof Movie) {
                        final Movie movie = (Movie) tvShowInfo;
                        isMovie = true;
                        // The play button is shown when a movie URL exists. A click handler and
                        // episode availability are added only when the movie also has an episode,
                        // which the click opens through the activity's flow manager.
                        if (movie.getMovieUrl() != null) {
                            btnPlay.setVisibility(View.VISIBLE);
                            if (movie.getEpisode() != null) {
                                InstrumentationCallbacks.setOnClickListenerCalled(btnPlay, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((OnlineHomeActivity) getActivity()).getFlowManager().open(movie.getEpisode());
                                    }
                                });
                                if (movie.getEpisode() != null) {
                                    movie.getEpisode().getAvailability().layout(progressBar, null, textViewElapsedTime);
                                }
                            }
                        }

                    } else if (tvShowInfo instanceof TvShowCollection) {
                        TvShowCollection tvShowCollection = (TvShowCollection) tvShowInfo;
                        if (tvShowCollection.getEpisode() != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            tvShowCollection.getEpisode().getAvailability().layout(progressBar, null, textViewElapsedTime);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else if (layout.equals("single")) {
                    // A "single" layout is required to be a Movie, otherwise this cast throws a
                    // ClassCastException.
                    final Movie movie = (Movie) tvShowInfo;
                    isMovie = true;
                    if (movie.getMovieUrl() != null) {
                        btnPlay.setVisibility(View.VISIBLE);
                        if (movie.getEpisode() != null) {
                            InstrumentationCallbacks.setOnClickListenerCalled(btnPlay, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((OnlineHomeActivity) getActivity()).getFlowManager().open(movie.getEpisode());
                                }
                            });
                            if (movie.getEpisode() != null) {
                                movie.getEpisode().getAvailability().layout(progressBar, null, textViewElapsedTime);
                            }
                        }
                    }
                } else if (layout.equals("multi")) {
                    // A "multi" layout is required to be a TvShowCollection. The progress bar is
                    // hidden when the collection has no episode.
                    TvShowCollection tvShowCollection = (TvShowCollection) tvShowInfo;
                    if (tvShowCollection.getEpisode() != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        tvShowCollection.getEpisode().getAvailability().layout(progressBar, null, textViewElapsedTime);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                userActionWrapper.setContent(tvShowInfo);
                userActionWrapper.setTrackID(trackID);
                getConnectivityManager().loadImageSquare(holder.getNetworkImageView(android.R.id.background), tvShowInfo.getImage());
                ViewUtils.setUpForScroll(description);
                // Movies show year, season and country, while other shows show only year and
                // season.
                title.setText(tvShowInfo instanceof Movie ? tvShowInfo.getYearAndSeasonAndCountry() : tvShowInfo.getYearAndSeason());
                description.setText(tvShowInfo.getDescription());
                int visibility = !TextUtils.isEmpty(tvShowInfo.getDirection()) ? View.VISIBLE : View.GONE;
                tvDirection.setText(tvShowInfo.getDirection());
                tvDirection.setVisibility(visibility);
                tvTitleDirection.setVisibility(visibility);
                // The row appears if interpreters or conductor is non-empty, and interpreters take
                // precedence. For example, with empty interpreters and a non-empty conductor, the
                // label reads as conductor and the text holds the conductor.
                visibility = !TextUtils.isEmpty(tvShowInfo.getInterpreters()) || !TextUtils.isEmpty(tvShowInfo.getConductor()) ?
                        View.VISIBLE : View.GONE;
                tvInterpreters.setText(TextUtils.isEmpty(tvShowInfo.getInterpreters()) ? tvShowInfo.getConductor() : tvShowInfo.getInterpreters());
                tvInterpreters.setVisibility(visibility);
                tvTitleInterpreters.setText(TextUtils.isEmpty(tvShowInfo.getInterpreters()) ? getResources().getString(R.string.conductor) : getResources().getString(R.string.interpreters));
                tvTitleInterpreters.setVisibility(visibility);

                enableSharing(holder, tvShowInfo);

                // Each tap on the description toggles it between collapsed and expanded through
                // setLinesDescription.
                InstrumentationCallbacks.setOnClickListenerCalled(description, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLinesDescription(description);
                    }
                });

            } else if (item instanceof TvShowCollection.Block) {
                TvShowCollection.Block block = (TvShowCollection.Block) item;
                // Both block kinds render the same way: a visible divider and the block name in
                // text1.
                holder.get(R.id.divider).setVisibility(View.VISIBLE);
                holder.getTextView(android.R.id.text1).setText(block.getName());
            } else if (item instanceof GenericTvShow.Block) {
                GenericTvShow.Block block = (GenericTvShow.Block) item;
                holder.get(R.id.divider).setVisibility(View.VISIBLE);
                holder.getTextView(android.R.id.text1).setText(block.getName());
            } else if (item instanceof LinkToEpisode) {
                LinkToEpisode linkToEpisode = (LinkToEpisode) item;
                getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), linkToEpisode.getImage());
                holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
                String layout = TvShowFragmentForSmartphone.this.tvShow.getLayoutType();

                // A non-empty programma wins. Otherwise movies show the episode title, and other
                // shows show the part-of name or, if that is empty, this show's name. For example,
                // a non-movie episode with empty programma and empty part-of name is labelled with
                // the show name.
                if(!TextUtils.isEmpty(linkToEpisode.getProgramma()))
                    holder.getTextView(android.R.id.text1).setText(linkToEpisode.getProgramma());
                else
                    holder.getTextView(android.R.id.text1).setText(isMovie ?

                            linkToEpisode.getTitle() : (TextUtils.isEmpty(linkToEpisode.getProgramma())
                            ? (TextUtils.isEmpty(linkToEpisode.getIsPartOfName())
                            ? TvShowFragmentForSmartphone.this.tvShow.getName()
                            : linkToEpisode.getIsPartOfName())
                            : linkToEpisode.getProgramma())
                    );
                // Subtitles are hidden for movies and shown for other shows.
                int visibility = isMovie ? View.GONE : View.VISIBLE;
                holder.getTextView(android.R.id.text2).setText(linkToEpisode.getSubtitle());
                holder.getTextView(android.R.id.text2).setVisibility(visibility);
            }

            // This covers both the "tmp" and the empty-string label rows. For movies the text
            // comes from the app configuration, or is empty when there is none. Other shows use
            // the last_episode string. The row stays hidden until a listener has set onResponse.
            if (item instanceof String) {
                String text = isMovie ? (Application.getInstance().getConfiguration() != null ? Application.getInstance().getConfiguration().getSpallaRaccomandation() : "")
                        : getResources().getString(R.string.last_episode);
                TextView tv = holder.getTextView(android.R.id.text1);
                tv.setText(text);
                tv.setVisibility(onResponse ? View.VISIBLE : View.GONE);
            }
            // The final text1 is the one set further below. For movies it is the item title.
            // Otherwise it is the programma, or failing that the source show's name, or failing
            // that this show's name. The source must have a non-null TvShow when programma is
            // empty for a non-movie item.
            if (item instanceof ItemCWiseModel) {
                String text = isMovie ? getResources().getString(R.string.correlati_cwise_label) : getResources().getString(R.string.last_episode);
                TextView tv = holder.getTextView(android.R.id.text1);
                tv.setText(text);
                // Items reach this branch from cWiseRelatedListener, which sets onResponse before
                // inserting them, so text1 is visible here.
                tv.setVisibility(onResponse ? View.VISIBLE : View.GONE);
                ItemCWiseModel content = (ItemCWiseModel) item;
                getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), content.getImage());
                holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
                holder.getTextView(android.R.id.text1)
                        .setText(isMovie ? (content.getTitle()) :
                                (TextUtils.isEmpty(content.getProgramma())) ? (TextUtils.isEmpty(content.getSource().getTvShow().getName()) ? TvShowFragmentForSmartphone.this.tvShow.getName() : content.getSource().getTvShow().getName()) : content.getProgramma());
                int visibility = isMovie ? View.GONE : View.VISIBLE;
                holder.getTextView(android.R.id.text2).setText(content.getSubtitle());
                holder.getTextView(android.R.id.text2).setVisibility(visibility);
            }

        }

        /**
         * Blocks open TvShowDetailMenuForSmartphone with the block and the loaded show. Episodes
         * open through the activity's flow manager. Header, label and recommendation rows get only
         * the base class handling.
         */
        @Override
        protected void onItemClick(ViewHolder hoder, View view, int position) {
            super.onItemClick(hoder, view, position);
            final Object item = items.get(position);
            if (item instanceof TvShowCollection.Block) {
                ((OnlineHomeActivity) getActivity()).addContentFragment(TvShowDetailMenuForSmartphone.class, TvShowDetailMenuForSmartphone.createArguments((TvShowCollection.Block) item, tvShow));
            }
            if (item instanceof GenericTvShow.Block) {
                ((OnlineHomeActivity) getActivity()).addContentFragment(TvShowDetailMenuForSmartphone.class, TvShowDetailMenuForSmartphone.createArguments((GenericTvShow.Block) item, tvShow));
            }
            if (item instanceof LinkToEpisode) {
                ((OnlineHomeActivity) getActivity()).getFlowManager().open((LinkToEpisode) item);
            }
        }

        /**
         * A "single" layout, or a Movie with no layout, requests related recommendations. Every
         * other case casts the show to TvShowCollection and requests the last season of the first
         * block. For example, a first block with seasons [S1, S2] requests S2. If there are no
         * blocks or no seasons, nothing is requested and no episode rows appear.
         */
        public void loadSeasons() {
            final TvShow tvShow = (TvShow) items.get(0);
            String layout = tvShow.getLayoutType();
            if (layout != null) {
                if (layout.equals("single")) {
                    //Get related contents
                    if (getActivity() instanceof OnlineHomeActivity) {
                        if (((OnlineHomeActivity) getActivity()).isPredictGetRetrieveActive(false)) {
                            final String idContent = tvShow.getId();
                            // Falls back to an empty string when the user controller, its user
                            // information or the field is null, so the request always receives
                            // non-null values.
                            String ua = ((Application.getUserController() != null && Application.getUserController().getUserInformation() != null && Application.getUserController().getUserInformation().getUa() != null) ? Application.getUserController().getUserInformation().getUa() : "");
                            String sessionId = ((Application.getUserController() != null && Application.getUserController().getUserInformation() != null && Application.getUserController().getUserInformation().getCwiseSessionId() != null) ? Application.getUserController().getUserInformation().getCwiseSessionId() : "");
                            if (!TextUtils.isEmpty(idContent)) {
                                // The CWise and ThinkAnalytics responses go to separate listeners,
                                // and each uses only the first section. Empty or null section
                                // lists and errors add no rows, so the label row never appears.
                                RecommendedManager.getRecRelated(ua, idContent, null, sessionId, trackID, tvShow.getUrl(), new Response.Listener<GetRecommendationsCWiseResponse>() {
                                    @Override
                                    public void onResponse(GetRecommendationsCWiseResponse response) {
                                        if (response.getSections() != null && response.getSections().size() > 0) {
                                            setFromRecommendation = false;
                                            SectionCWiseModel sections = response.getSections().get(0);
                                            System.out.println("FROM CWISE");
                                            cWiseRelatedListener.onResponse(sections);
                                        } else {
                                            setFromRecommendation = false;
                                        }
                                    }
                                }, new Response.Listener<ThinkAnalyticsRelatedResponse>() {
                                    @Override
                                    public void onResponse(ThinkAnalyticsRelatedResponse response) {
                                        if (response.getSections() != null && response.getSections().size() > 0) {
                                            setFromRecommendation = false;
                                            ThinkAnalyticsRelatedResponse.TASections sections = response.getSections().get(0);
                                            System.out.println("FROM CWISE");
                                            taRelatedListener.onResponse(sections);
                                        } else {
                                            setFromRecommendation = false;
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        setFromRecommendation = false;
                                        System.out.println("500 Error");
                                    }
                                });
                            }
                        }
                    }
                    return;
                } else {
                    // Reached for any non-null layout other than "single", which must therefore be
                    // a TvShowCollection.
                    TvShowCollection tvShowCollection = (TvShowCollection) tvShow;
                    if (tvShowCollection.getChildren().size() > 0) {
                        ArrayList<LinkToSeason> seasons = tvShowCollection.getChildren().get(0).getChildren();
                        seasonIndex = seasons.size() - 1;
                        if (seasonIndex >= 0) {
                            TvShowSource source = new TvShowSource(null, tvShow);
                            source.blockName = tvShowCollection.getChildren().get(0).getName();
                            // The source carries the show and the first block's name into the
                            // season request, and seasonListener handles the result.
                            getConnectivityManager().getSeason(seasons.get(seasonIndex--).getUrl(), source, seasonListener);
                            return;
                        }
                    }
                }
            } else {
                if (tvShow instanceof Movie) {
                    if (getActivity() instanceof OnlineHomeActivity) {
                        if (((OnlineHomeActivity) getActivity()).isPredictGetRetrieveActive(false)) {
                            final String idContent = tvShow.getId();
                            String ua = ((Application.getUserController() != null && Application.getUserController().getUserInformation() != null && Application.getUserController().getUserInformation().getUa() != null) ? Application.getUserController().getUserInformation().getUa() : "");
                            String sessionId = ((Application.getUserController() != null && Application.getUserController().getUserInformation() != null && Application.getUserController().getUserInformation().getCwiseSessionId() != null) ? Application.getUserController().getUserInformation().getCwiseSessionId() : "");
                            if (!TextUtils.isEmpty(idContent)) {
                                // Same request as the "single" branch, except that it passes the
                                // movie URL instead of the show URL.
                                RecommendedManager.getRecRelated(ua, idContent, null, sessionId,trackID, ((Movie) tvShow).getMovieUrl(), new Response.Listener<GetRecommendationsCWiseResponse>() {
                                    @Override
                                    public void onResponse(GetRecommendationsCWiseResponse response) {
                                        if (response.getSections() != null && response.getSections().size() > 0) {
                                            setFromRecommendation = false;
                                            SectionCWiseModel sections = response.getSections().get(0);
                                            System.out.println("FROM CWISE");
                                            cWiseRelatedListener.onResponse(sections);
                                        } else {
                                            setFromRecommendation = false;
                                        }
                                    }
                                }, new Response.Listener<ThinkAnalyticsRelatedResponse>() {
                                    @Override
                                    public void onResponse(ThinkAnalyticsRelatedResponse response) {
                                        if (response.getSections() != null && response.getSections().size() > 0) {
                                            setFromRecommendation = false;
                                            ThinkAnalyticsRelatedResponse.TASections sections = response.getSections().get(0);
                                            System.out.println("FROM CWISE");
                                            taRelatedListener.onResponse(sections);
                                        } else {
                                            setFromRecommendation = false;
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        setFromRecommendation = false;
                                        System.out.println("500 Error");
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // A show with no layout that is not a Movie must be a TvShowCollection here.
                    TvShowCollection tvShowCollection = (TvShowCollection) tvShow;
                    if (tvShowCollection.getChildren().size() > 0) {
                        ArrayList<LinkToSeason> seasons = tvShowCollection.getChildren().get(0).getChildren();
                        seasonIndex = seasons.size() - 1;
                        if (seasonIndex >= 0) {
                            TvShowSource source = new TvShowSource(null, tvShow);
                            source.blockName = tvShowCollection.getChildren().get(0).getName();
                            getConnectivityManager().getSeason(seasons.get(seasonIndex--).getUrl(), source, seasonListener);
                            return;
                        }
                    }
                    return;
                }
            }
        }

        /**
         * Appends a label row and then every item at the end of the list, and notifies one more
         * row than the item count. For example, with 3 existing rows and 5 items, the label goes
         * to index 3, items fill 4 to 8, and the range (3, 6) is notified.
         */
        private final ListenerAdapter<SectionCWiseModel> cWiseRelatedListener = new ListenerAdapter<SectionCWiseModel>(getClass()) {
            @Override
            public void onResponse(SectionCWiseModel response) {
                onResponse = true;
                int index = items.size();
                items.add(new String());
                items.addAll(response.getItems());
                notifyItemRangeInserted(index, response.getItems().size() + 1);
            }
        };

        /**
         * Works the same as cWiseRelatedListener, but for ThinkAnalytics sections.
         */
        private final ListenerAdapter<ThinkAnalyticsRelatedResponse.TASections> taRelatedListener = new ListenerAdapter<ThinkAnalyticsRelatedResponse.TASections>(getClass()) {
            @Override
            public void onResponse(ThinkAnalyticsRelatedResponse.TASections response) {
                onResponse = true;
                int index = items.size();
                items.add(new String());
                items.addAll(response.getItems());
                notifyItemRangeInserted(index, response.getItems().size() + 1);
            }
        };

        private final ListenerAdapter<EpisodeRelated> relatedListener = new ListenerAdapter<EpisodeRelated>(getClass()) {
            @Override
            public void onResponse(EpisodeRelated response) {
                onResponse = true;
                int index = items.size();
                items.add(new String());
                items.addAll(response.getChildren());
                notifyItemRangeInserted(index, response.size());
            }
        };

        /**
         * Inserts a "tmp" label at position 1 and then up to the first four season entries at 2 to
         * 5, pushing the blocks down. For example, 10 entries leave index at 5 and notify (1, 5),
         * while 2 entries notify (1, 3). An empty season inserts nothing and notifies nothing, yet
         * onResponse still becomes true.
         */
        private final ListenerAdapter<Season> seasonListener = new ListenerAdapter<Season>(getClass()) {
            @Override
            public void onResponse(Season response) {
                onResponse = true;
                // Last position filled after the header row; stays 1 when nothing is inserted
                int index = 1;
                if (response.size() > 0 && insertLastEpisode) {
                    insertLastEpisode = false;
                    items.add(1, "tmp");
                    for (int i = 0; i < 4 && i < response.size(); i++) {
                        index = i + 2;
                        items.add(index, response.get(i));
                    }
                }
                int pos = items.size();
                if (index != 1)
                    notifyItemRangeInserted(1, index);

            }
        };

    }

}
