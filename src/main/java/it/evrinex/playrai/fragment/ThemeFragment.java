/*
 * Shows the TV shows of one theme as a list and lets a logged-in user mark them as favourites. On
 * first view creation it requests the theme and, only when the user is logged in, the favourites
 * list, both through one task aggregator. Once every requested result has arrived it builds the
 * Adapter, sets the activity title and reports a page view, which calls back into onTrack. The
 * adapter keeps the loaded favourites plus a map of toggles made since, and opens the show's
 * detail fragment on tap.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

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
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.Theme;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.UserActionOnClickListener;
import it.evrinex.playrai.util.UserApiTaskAggregator;
import it.evrinex.playrai.util.WebTreekHelper;

/**
 * Implements the tracker callback so that trackPage(this) lets this fragment fill in its own page
 * parameters in onTrack.
 */
public class ThemeFragment extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    private static final String LINK_TO_THEME = "LINK_TO_THEME";
    private static final Background BACKGROUND = HomePageFragment.BACKGROUND;

    /**
     * Stays null until both requests finish; when the view is recreated, a non-null adapter is
     * reattached instead of fetching again.
     */
    private Adapter adapter;
    private String themeUrl;
    /**
     * Assigned only when the load completes, so onTrack must check it for null.
     */
    private Theme theme;
    private boolean isTablet;

    /**
     * Wraps the theme link under LINK_TO_THEME; onViewCreated and onTrack read it back from the
     * same key.
     */
    public static Bundle createArguments(Themes.LinkToTheme linkToTheme) {
        Bundle args = new Bundle();
        args.putSerializable(LINK_TO_THEME, linkToTheme);
        return args;
    }

    @Override
    public void onViewCreated(final RecyclerView recyclerView, Bundle savedInstanceState) {
        this.isTablet = Application.isTablet();

        Themes.LinkToTheme linkToTheme = (Themes.LinkToTheme) getArguments().getSerializable(LINK_TO_THEME);
        // A LinkToTheme argument wins; otherwise the URL comes from the menu item stored in the
        // same arguments bundle.
        themeUrl = linkToTheme == null ? Menu.getItem(getArguments()).getUrl() : linkToTheme.getUrl();

        if (isTablet) {
            RecyclerViewHelper.setupForHorizonalLayoutWithNoMargin(recyclerView, 2);
            int marginTopDimension = (int) getResources().getDimension(R.dimen.spacing_large);
            int marginBottomDimension = (int) getResources().getDimension(R.dimen.spacing_xxxlarge);
            int margin = (int) getResources().getDimension(R.dimen.spacing_xxxlarge);
            // The cast requires the fragment's root view to have a parent whose layout params
            // support margins.
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
            linearParams.setMargins(marginTopDimension, margin, 0, marginBottomDimension);
        } else {
            RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
        }

        if (adapter == null) {
            RaiConnectivityManager connectivityManager = getConnectivityManager();

            // favorites are only requested for logged-in users
            final int sizeTaskAggregator = Application.getUserController().isLoggedIn() ? 2 : 1;

            // Each TaskListener's index picks the slot read by getResult, so index 0 is the theme
            // and index 1 the favourites; the aggregator size must match how many requests are
            // started below.
            UserApiTaskAggregator taskAggregator = new UserApiTaskAggregator(sizeTaskAggregator) {
                @Override
                protected void onTasksCompleted() {
                    theme = (Theme) getResult(0);
                    // When logged out there is no slot 1, so an empty Favorites list stands in and
                    // no row shows as a favourite.
                    Favorites favorites = sizeTaskAggregator > 1 ? (Favorites) getResult(1) : new Favorites();
                    recyclerView.setAdapter(adapter = new Adapter(theme, favorites));
                    getActivity().setTitle(theme.getTitle());

                    //TrackPage
                    Application.getCaldaLinFacade().trackPage(ThemeFragment.this);
                }
            };
            connectivityManager.getTheme(themeUrl, new UserApiTaskAggregator.TaskListener(taskAggregator, 0));

            if (Application.getUserController().isLoggedIn()) {
                connectivityManager.getFavorites(new UserApiTaskAggregator.TaskListener(taskAggregator, 1));
            }

        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the home page's background, and restores the title on return because no new load
        // runs when the adapter already exists.
        OnlineHomeActivity.setBackground(this, BACKGROUND);

        if (adapter != null)
            getActivity().setTitle(adapter.theme.getTitle());
    }

    /**
     * TrackPage in Webtrack view of theme page
     */
    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // Adds user details, then the link's typology under two page categories, but only when the
        // fragment was opened with a LinkToTheme rather than a menu item.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        Themes.LinkToTheme linkToTheme = (Themes.LinkToTheme) getArguments().getSerializable(LINK_TO_THEME);

        if (linkToTheme != null) {
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", linkToTheme.getTypology());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", linkToTheme.getTypology());
        }
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        // The theme title is added only after loading has finished, because a page view tracked
        // earlier has no theme yet.
        if (theme != null)
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", theme.getTitle());

        // The activity name is built from page JSON derived from the theme URL.
        String json = ParseUtils.getWebTrackPage(themeUrl, false);
        WebTreekHelper.generateActivityName(trackingParameter, json);
    }

    public final class Adapter extends BaseRecycleViewAdapterWithHolder {

        public final Theme theme;
        public final Favorites favorites;
        // Favorite state toggled by the user since the list was loaded, keyed by show id.
        private final Map<String, Boolean> favoriteChanges = new HashMap<String, Boolean>();

        private Adapter(Theme theme, Favorites favorites) {
            this.theme = theme;
            this.favorites = favorites;
        }

        @Override
        protected void onViewHolderCreated(ViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            RaiConnectivityManager connectivityManager = getConnectivityManager();

            // This local shadows the favourites field, which is why the loop below uses
            // this.favorites.
            CompoundButton favorites = (CompoundButton) holder.get(R.id.favorites);
            final LinkToTvShow linkToTvShow = theme.get(position);

            holder.getTextView(android.R.id.text1).setText(linkToTvShow.getTitle());
            holder.getTextView(android.R.id.text2).setVisibility(View.VISIBLE);
            holder.getTextView(android.R.id.text2).setText(linkToTvShow.getSubtitle());
            //Voice Over
            holder.getTextView(android.R.id.text2).setContentDescription(linkToTvShow.getSubtitle() + getString(R.string.voice_over_theme_content));
            connectivityManager.loadImagePortrait(holder.getNetworkImageView(android.R.id.background), linkToTvShow.getImage());

            // Holders are recycled, so the checked state is reset first; otherwise a star from a
            // previous row would carry over to this one.
            favorites.setChecked(false);
            if (Application.getUserController().isLoggedIn()) {
                favorites.setVisibility(View.VISIBLE);

                // Linear scan by id: a show whose id appears at any position in the loaded list
                // starts checked.
                for (int i = 0; i < this.favorites.size(); i++) {
                    if (linkToTvShow.getId().equals(this.favorites.get(i).getId())) {
                        favorites.setChecked(true);
                        break;
                    }
                }
                // A recorded toggle overrides the loaded list, which is never refreshed; e.g. a
                // show in the list that the user removed maps to false and stays unchecked when
                // scrolled back into view.
                Boolean changedState = favoriteChanges.get(linkToTvShow.getId());
                if (changedState != null)
                    favorites.setChecked(changedState);

                // A new listener is set on each bind so its callbacks refer to the show now bound
                // to this row.
                favorites.setOnClickListener(new UserActionOnClickListener() {
                    @Override
                    protected void onEnable() {
                        // Passes this listener as the request callback, so the service reply comes
                        // back to onResponse below.
                        getConnectivityManager().addFavorite(linkToTvShow.getId(), linkToTvShow.getUrl(), this);
                        RecommendedManager.postTrack("", Constant.CWISE_VERB.favourite, null, Constant.CWISE_TYPE.add, linkToTvShow.getId(), linkToTvShow.getTipologia(), null, null);
                    }

                    @Override
                    protected void onDisable() {
                        getConnectivityManager().removeFavoriteProgram(new String[]{linkToTvShow.getId()}, this);
                        RecommendedManager.postTrack("", Constant.CWISE_VERB.favourite, null, Constant.CWISE_TYPE.delete, linkToTvShow.getId(), linkToTvShow.getTipologia(), null, null);
                    }

                    @Override
                    protected void onResponse(ServiceResponse result, Checkable checkable, int requestType) {
                        // Records true after an add request and false after a remove, so later
                        // rebinds show the state the user chose.
                        Adapter.this.favoriteChanges.put(linkToTvShow.getId(), requestType == ENABLE);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One row per show in the theme.
            return theme.size();
        }

        @Override
        protected void onItemClick(ViewHolder viewHolder, View view, int position) {
            // Shows with an empty URL only show a toast; others open the tablet or smartphone
            // detail fragment, which requires the host activity to be an OnlineHomeActivity.
            if (!TextUtils.isEmpty(theme.get(position).getUrl())) {
                if (Application.isTablet())
                    ((OnlineHomeActivity) getActivity()).addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments(theme.get(position)));
                else
                    ((OnlineHomeActivity) getActivity()).addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments(theme.get(position)));
            } else Toast.makeText(getContext(), "Contenuto non disponibile", Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, and its resource id serves as the only view type.
            return R.layout.adapter_theme;
        }
    }
}
