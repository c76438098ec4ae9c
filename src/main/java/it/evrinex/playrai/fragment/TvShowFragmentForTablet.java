/*
 * Shows the detail page of a TV show or movie on tablets. On the first view creation, with no
 * adapter yet, it installs a UserActionsFragment and fetches the show from the URL in the
 * arguments. The response becomes an Adapter, which setAdapter wires into the expandable list, the
 * background, the related-items child fragment, the info panel and the share button. Each
 * collection block becomes a list group, with an "Info" group put first. Choosing Info shows the
 * info panel, and any other group loads a TvShowOtherFragment into the content area. The
 * background is swapped on resume and pause, and onTrack adds page parameters once the show is
 * known.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.adapter.EmptyExpandableListAdapter;
import it.evrinex.custom.TintToggleButton;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.ExpandableListAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.link.LinkToSeason;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.util.DateUtils;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.util.ArrayList;

public class TvShowFragmentForTablet extends BaseFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * Stays null until the show response arrives. It outlives the view, so a recreated view skips
     * the fetch and onResume applies this adapter again.
     */
    private Adapter adapter;
    /**
     * Assigned in setAdapter and read by onTrack, which adds show parameters only when this is
     * non-null.
     */
    private TvShow tvShow;
    /**
     * Replaced on each resume and pause; setAdapter adds the show image and zoom to the instance
     * created in onResume.
     */
    public Background background;
    private TextView year;
    private TextView direction;
    private TextView interpreters;
    private TextView description;
    private TextView seasonNumber;
    private TextView country;
    private TextView duration;
    private ImageView iconPlay;
    private View infoLayout;
    private ExpandableListView expListView;
    private UserActionsFragment userActionsFragment;
    private ProgressBar elapsedTime;
    private TextView elapsedTimeText;

    public static final Background BACKGROUND = new Background();
    
    public static Bundle createArguments(LinkToTvShow link) {
        return link.getBundle();
    }
    
    public static Bundle createArguments(Themes.LinkToTvShow link) {
        return link.getBundle();
    }
    
    /**
     * Same bundle as the one-argument version, plus the track id stored under the "trackID" key.
     */
    public static Bundle createArguments(LinkToTvShow link, String trackId) {
    	Bundle b = link.getBundle();
    	b.putString("trackID", trackId);
        return b;
    }
    
    public static Bundle createArguments(ElasticItems elasticItems) {
        return elasticItems.getBundle();
    } 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tvshow_t, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconPlay = (ImageView) view.findViewById(R.id.icon_play);
        year = (TextView) view.findViewById(R.id.year);
        seasonNumber = (TextView) view.findViewById(R.id.season_number);
        description = (TextView) view.findViewById(R.id.description);
        direction = (TextView) view.findViewById(R.id.direction);
        interpreters = (TextView) view.findViewById(R.id.interpreters);
        country = (TextView) view.findViewById(R.id.country);
        duration = (TextView) view.findViewById(R.id.duration);
        infoLayout = view.findViewById(R.id.infoTvShow);
        expListView = (ExpandableListView) view.findViewById(R.id.expandableLV);
        expListView.setOnGroupClickListener(onGroupClickListener );
        elapsedTime = (ProgressBar)view.findViewById(R.id.progressBar_elapsed_time);
        elapsedTimeText = (TextView)view.findViewById(R.id.elapsed_time_text);

        // Only a fresh fragment fetches. When only the view was recreated, the kept adapter is
        // applied again in onResume instead.
        if (adapter == null) {
            // Placeholder so the list has an adapter while the request is pending.
            expListView.setAdapter(new EmptyExpandableListAdapter());

            userActionsFragment = new UserActionsFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.action_buttons , userActionsFragment).commit();

            // Reads the service URL from the arguments bundle built by one of the createArguments
            // methods.
            final String link = ServiceLink.Link.getUrl(getArguments());
            getConnectivityManager().getTvShow(link, new RaiListenerAdapter<TvShow>(getClass(), getContext()) {
                @Override
                public void onResponse(TvShow tvShow) {
                    // The field is set before setAdapter, so later resumes and the click listeners
                    // see the same instance.
                    setAdapter(adapter = new Adapter(tvShow));
                }
            });
        }
    }

    /**
     * Returning true for an expanded group consumes the click, so tapping the open group never
     * collapses it. A collapsed group falls through to the default expand, which fires
     * onGroupExpand.
     */
    private final ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return expListView.isGroupExpanded(groupPosition);
        }
    };


    @Override
    public void onResume() {
        super.onResume();

        // Plain show background; if an adapter already exists, setAdapter then layers the show
        // image onto this new instance.
        background = new Background().setBackgroundResource(R.drawable.background_tvshow)
                .setForegroundResource(R.drawable.background_tvshow);
        OnlineHomeActivity.setBackground(this, background);
        Logger.debug("onResume setBackground");
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /**
     * Needs the views from onViewCreated and a non-null userActionsFragment, so it is only reached
     * through setAdapter.
     */
    public void setInfoTvShow(TvShow tvShow) {

        userActionsFragment.setContent(tvShow);

        Movie movie = null;
        if (tvShow instanceof Movie) {
            movie = (Movie) tvShow;
        }
        
        // The play icon appears only for a Movie that has a movie URL; its listener is set either
        // way.
        iconPlay.setVisibility(movie != null && movie.getMovieUrl() != null ? View.VISIBLE : View.GONE);
        iconPlay.setOnClickListener(openFilmListener);

        seasonNumber.setText(tvShow.getSeasons());
        // Season count is hidden for movies, matching the extra hide in setAdapter.
        seasonNumber.setVisibility(movie != null ? View.GONE : View.VISIBLE);
       
        String durationFromTime = DateUtils.getDurationFromTime(tvShow.getDuration());
        // An empty formatted duration gives an empty label; otherwise the formatted value is
        // followed by a space and the min_label string.
        String durationMin =TextUtils.isEmpty(durationFromTime) ? ""
        		: DateUtils.getDurationFromTime(tvShow.getDuration())+ " " + getResources().getString(R.string.min_label);
        
        duration.setText(durationMin);
        // Visibility tests the raw duration, not the formatted one, and shows it only for movies.
        duration.setVisibility(!TextUtils.isEmpty(tvShow.getDuration()) && movie != null ? View.VISIBLE : View.GONE);
        
        direction.setText(Html.fromHtml("<b>" + getResources().getString(R.string.direction) + "</b> " + tvShow.getDirection()));
        direction.setVisibility(TextUtils.isEmpty(tvShow.getDirection()) ? View.GONE : View.VISIBLE);
        // Falls back to the conductor when there are no interpreters; the view is hidden only when
        // both are empty.
        Spanned valueInterpreters = TextUtils.isEmpty(tvShow.getInterpreters()) ?
                Html.fromHtml("<b>" + getResources().getString(R.string.conductor) + "</b> " + tvShow.getConductor()) :
                Html.fromHtml("<b>" + getResources().getString(R.string.interpreters) + "</b> " + tvShow.getInterpreters()) ;
        interpreters.setText(valueInterpreters);
        interpreters.setVisibility(TextUtils.isEmpty(tvShow.getInterpreters()) && TextUtils.isEmpty(tvShow.getConductor()) ? View.GONE : View.VISIBLE);
        year.setText(String.valueOf(tvShow.getYear()));
        // A year of 0 hides the year, though its text is still set to "0".
        year.setVisibility(tvShow.getYear() == 0 ? View.GONE: View.VISIBLE);
        country.setText(tvShow.getCountry());
        description.setText(tvShow.getDescription());
        
        // With no layout type the branch is chosen by the show's runtime class. "single" treats
        // the show as a Movie and "multi" as a TvShowCollection, and any other value leaves the
        // elapsed-time bar as it was.
        String layoutType = tvShow.getLayoutType();
        if (TextUtils.isEmpty(layoutType)){
	        if (tvShow instanceof Movie){
	        	Movie m = (Movie) tvShow;
	        	if (((Movie) tvShow).getEpisode() != null){
	        		elapsedTime.setVisibility(View.VISIBLE);
	        		// The episode availability fills the progress bar and its text; the second
	        		// view argument is passed as null.
	        		m.getEpisode().getAvailability().layout(elapsedTime, null, elapsedTimeText);
	        	} else 
	        		elapsedTime.setVisibility(View.GONE);
	        } else if (tvShow instanceof TvShowCollection){
	        	TvShowCollection m = (TvShowCollection) tvShow;
	        	if (((TvShowCollection) tvShow).getEpisode() != null){
	        		elapsedTime.setVisibility(View.VISIBLE);
	        		m.getEpisode().getAvailability().layout(elapsedTime, null, elapsedTimeText);
	        	} else 
	        		elapsedTime.setVisibility(View.GONE);
	        }
        } else {
        	if (layoutType.equals("single")){
        		if (((Movie) tvShow).getEpisode() != null){
	        		elapsedTime.setVisibility(View.VISIBLE);
	            	
	        		((Movie) tvShow).getEpisode().getAvailability().layout(elapsedTime, null, elapsedTimeText);
	        	} else 
	        		elapsedTime.setVisibility(View.GONE);
        	} else if (layoutType.equals("multi")){
        		if (((TvShowCollection) tvShow).getEpisode() != null){
	        		elapsedTime.setVisibility(View.VISIBLE);
					
					TvShowCollection m = (TvShowCollection)tvShow;
	            	
	        		m.getEpisode().getAvailability().layout(elapsedTime, null, elapsedTimeText);
	        	} else 
	        		elapsedTime.setVisibility(View.GONE);
	            
        	}
        }
        
        
    }

    /**
     * Opens the movie's episode through the activity's flow manager. Reachable only through the
     * play icon, which is visible only for a Movie.
     */
    private View.OnClickListener openFilmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Movie tvShow = (Movie)adapter.tvShow;
            ((OnlineHomeActivity) getActivity()).getFlowManager().open(tvShow.getEpisode(), true);
        }
    };


    private void setAdapter(final Adapter adapter) {
        // Set first, since onTrack reads this field to build the tracked page data.
        tvShow = adapter.tvShow;
        
        Application.getCaldaLinFacade().trackPage(this);
        getActivity().setTitle(tvShow.getTitle());
        
        // Hides the season count again for movies, before setInfoTvShow applies its own rule.
        if (tvShow instanceof Movie) {
            seasonNumber.setVisibility(View.GONE);
        }

        Fragment related = RelatedFragment.newInstance(tvShow);
        // commitAllowingStateLoss lets the replace go through even when the network response lands
        // after the fragment's state was saved.
        getChildFragmentManager().beginTransaction().replace(R.id.related , related).commitAllowingStateLoss();

        // Mutates the background created in onResume, adding the show image and a 1.1 zoom
        // animation with a 10000 duration.
        OnlineHomeActivity.setBackground(this, background.setBackground(adapter.tvShow.getImage()).setZoomAnimation(1.1f, 10000));
        Logger.debug("setAdapter setBackground");
        expListView.setOnGroupExpandListener(adapter);
        expListView.setOnChildClickListener(adapter);
        expListView.setAdapter(adapter);

        setInfoTvShow(tvShow);
        enableSharing(getView(), tvShow);
        // Replays the stored selection. A new adapter holds 0/0, which selects the Info group; an
        // adapter reapplied on resume restores the group and child last chosen.
        adapter.onChildClick(expListView, null, adapter.selectedGroup, adapter.selectedChild, 0);
    }

    private final class Adapter extends ExpandableListAdapter implements ExpandableListView.OnChildClickListener,
            ExpandableListView.OnGroupExpandListener {

        /**
         * One entry per list group. It stays empty for shows that are not a TvShowCollection, so
         * such shows list no groups.
         */
        private final ArrayList<TvShowCollection.Block> blocks = new ArrayList<>();
        private final TvShow tvShow;
        private int selectedGroup;
        private int selectedChild;

        public Adapter(TvShow tvShow) {
            this.tvShow = tvShow;
            if (tvShow instanceof TvShowCollection) {
                blocks.addAll(((TvShowCollection) tvShow).getChildren());
                // Inserted after the children are copied, so for a collection group 0 is always
                // the Info block and real blocks start at 1.
                blocks.add(0, new TvShowCollection.Block(tvShow.getId(), "Info"));
            }
        }

        @Override
        public int getGroupCount() {
            return blocks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<LinkToSeason> seasons = blocks.get(groupPosition).getChildren();
            // A block with zero or one season shows no child rows; for example 1 season gives 0
            // children, while 3 seasons give 3.
            return seasons.size() <= 1 ? 0 : seasons.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return blocks.get(groupPosition).getName();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return blocks.get(groupPosition).getChildren().get(childPosition).getName();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);

            // The holder comes from the view tag set by the base adapter; a badge with empty text
            // is hidden.
            Holder holder = (Holder)view.getTag();
            holder.badgeView.setVisibility(TextUtils.isEmpty(holder.badgeView.getText()) ? View.GONE : View.VISIBLE);
            // The group indicator is shown only on non-tablet devices.
            holder.groupIndicator.setVisibility(Application.isTablet() ? View.GONE : View.VISIBLE);

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);

            Holder holder = (Holder)view.getTag();
            holder.badgeView.setVisibility(TextUtils.isEmpty(holder.badgeView.getText()) ? View.GONE : View.VISIBLE);

            return view;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Highlights the row through the outer adapter field, which setAdapter set to this
            // same instance.
            adapter.setSelected(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));

            this.selectedGroup = groupPosition;
            this.selectedChild = childPosition;

            // Group 0 is Info: it shows the info panel and drops any season fragment.
            // executePendingTransactions runs the removal at once instead of on a later loop.
            if (groupPosition == 0) {
                infoLayout.setVisibility(View.VISIBLE);
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
                if(fragment!=null) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();
                    getChildFragmentManager().executePendingTransactions();
                }
            } else {
                infoLayout.setVisibility(View.GONE);
                // onGroupExpand always passes child 0, so a block with a single season, which
                // lists no children, still opens that season. Non-Info blocks need at least one
                // season here.
                LinkToSeason season = blocks.get(groupPosition).getChildren().get(childPosition);
                String url = season.getUrl();

                // The season fragment gets the whole block, the chosen season URL and the show.
                Fragment fragment = TvShowOtherFragment.newInstance(blocks.get(groupPosition), url, tvShow);
                getChildFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
            }

            return true;
        }

        @Override
        public void onGroupExpand(int groupPosition) {
            // Keeps one group open at a time: every other group collapses, then the expanded
            // group's first season is selected.
            for (int i = 0; i < adapter.getGroupCount(); ++i) {
                if (i != groupPosition)
                    expListView.collapseGroup(i);
            }
            onChildClick(null, null, groupPosition, 0, 0);
        }
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {

    	// User tracking info is added on every call; show-specific page parameters follow only
    	// once the show has loaded.
    	DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
    	
        if(tvShow !=null) {

            // The activity name comes from the page derived from the show URL.
            WebTreekHelper.generateActivityName(trackingParameter, ParseUtils.getWebTrackPage(tvShow.getUrl(), false));

            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", tvShow.getGender());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", tvShow.getName());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", tvShow.getType());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", tvShow.getName());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", tvShow.getGender());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", tvShow.getSubGender());
            // The year is sent as text, so a missing year is sent as "0".
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(tvShow.getYear()));


            trackingParameter.add(TrackingParameter.Parameter.PAGE, "2", tvShow.getChannel());
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "13", tvShow.getChannel());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page restores the main tablet background, which onResume replaces again with
        // the show one.
        background = new Background().setBackgroundResource(R.drawable.background_main_tablet)
                .setForegroundResource(R.drawable.background_main_tablet);
        OnlineHomeActivity.setBackground(this, background);
        Logger.debug("onPause setBackground");
    }
    
    /**
     * Toggles the description between 3 lines and unlimited. For example 3 becomes
     * Integer.MAX_VALUE with a down arrow, and any other value, including MAX_VALUE, becomes 3
     * with a right arrow.
     */
    public void setLinesDescription(TextView txtDesc){
    	int currentLines = txtDesc.getMaxLines();
    	int newLines;
    	if (3==currentLines){
    		newLines = Integer.MAX_VALUE;
    		txtDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow_scaled, 0);
    	}
    	else {
    		newLines = 3;
    		txtDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_scaled, 0);
    	}
    	
    	txtDesc.setMaxLines(newLines);
    }
    
    private void enableSharing(View view, final TvShow content) {

        // The share button is looked up in the fragment's root view passed in by setAdapter.
        final TintToggleButton shareBtn = (TintToggleButton) view.findViewById(R.id.shareBtn);
        shareBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked state acts, so the setChecked(false) below, which calls this
                // listener again, does nothing.
                if (!isChecked) return;

                // The popup opens only after the configuration response arrives; the response
                // value itself is not read.
                getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(this.getClass()) {
                    @Override
                    public void onResponse(Configuration response) {
                        PopupShareFragment shareFragment = new PopupShareFragment();
                        shareFragment.setContent(content);
                        // Sizes the shared dialog wrapper from the popup_width and popup_height
                        // dimensions and hosts the share fragment inside it.
                        VideoFragmentForSmartphone.SharePopupDialogFragment dialogFragment = VideoFragmentForSmartphone.SharePopupDialogFragment.init(
                                getResources().getDimensionPixelSize(R.dimen.popup_width),
                                getResources().getDimensionPixelSize(R.dimen.popup_height),
                                shareFragment);
                        // Unchecks the toggle so the next tap checks it again and opens a new
                        // popup.
                        shareBtn.setChecked(false);
                        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareButtons);
                        dialogFragment.show(getFragmentManager(), "popup");
                    }
                });

            }
        });


    }
}
