/*
 * Lists the seasons of one block of a show as an expandable list, with one section per season link
 * and at most one section open at a time. The block name, season links and show travel in the
 * fragment arguments built by createArguments. Opening a section fetches its season once and shows
 * the first four episodes plus a footer row that expands to the full list. It then records a page
 * view through onTrack, which reads the season link the section stored on the fragment. Tapping an
 * episode hands it to the home activity's flow manager.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.ExpandableRecyclerViewAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToSeason;
import it.evrinex.playrai.model.tvshow.GenericTvShow;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;

import static com.caldalin.webtrekksdk.TrackingParameter.Parameter.PAGE;
import static com.caldalin.webtrekksdk.TrackingParameter.Parameter.PAGE_CAT;

public class TvShowDetailMenuForSmartphone extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {
    private static final String BLOCK_NAME = "BLOCK_NAME";
    private static final String LINK_TO_SEASON = "LINK_TO_SEASON";
    private static final String TV_SHOW = "TV_SHOW";
    /**
     * Number of episodes shown before the footer; a season with more episodes than this gets a
     * footer row.
     */
    private static final int INITIAL_ITEM_COUNT = 4;
    private ExpandableRecyclerViewAdapter adapter;
    /**
     * Season link read by onTrack and written by SeasonSection, so a page view must not be tracked
     * before a section has started loading.
     */
    private LinkToSeason linkToSeason;

    /**
     * Both overloads store the same three entries. The block's children must be an ArrayList,
     * because onViewCreated casts them to one.
     */
    public static Bundle createArguments(TvShowCollection.Block block, TvShow tvShow) {
        Bundle b = new Bundle();
        b.putString(BLOCK_NAME, block.getName());
        b.putSerializable(LINK_TO_SEASON, block.getChildren());
        b.putSerializable(TV_SHOW, tvShow);
        return b;
    }

    public static Bundle createArguments(GenericTvShow.Block block, TvShow tvShow) {
        Bundle b = new Bundle();
        b.putString(BLOCK_NAME, block.getName());
        b.putSerializable(LINK_TO_SEASON, block.getChildren());
        b.putSerializable(TV_SHOW, tvShow);
        return b;
    }

    @Override
    protected void onViewCreated(RecyclerView view, Bundle savedInstanceState) {
        TvShow tvShow = (TvShow) getArguments().getSerializable(TV_SHOW);
        // The adapter outlives the view, so when the view is recreated the existing sections and
        // already loaded episodes are reattached instead of being fetched again.
        if (adapter == null) {
            adapter = new ExpandableRecyclerViewAdapter();
            // Only one season may be open at a time.
            adapter.setAllowMultipleExpansion(false);
            ArrayList<LinkToSeason> links = (ArrayList) getArguments().getSerializable(LINK_TO_SEASON);

            if (adapter.getItemCount() == 0) {
                for (LinkToSeason linkToSeason : links) {
                    adapter.addSection(new SeasonSection(tvShow, linkToSeason));
                }
            }

            if (adapter.getItemCount() > 0) {
                // Runs only when at least one season link was passed; with an empty list nothing
                // is expanded.
                adapter.getSection(0).setExpanded(true);
            }
            view.setAdapter(adapter);
            view.setItemViewCacheSize(0);
        } else {
            view.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getArguments().getString(BLOCK_NAME));
    }

    /**
     * Uses the fragment-level linkToSeason, which is set by the section that last started loading
     * and again by each section just before its loaded page is tracked.
     * The page name is show page, block and season, e.g. "x/Episodi/Stagione 1".
     */
    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // User information from the user controller is attached to the same parameters first.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);

        TvShow tvShow = (TvShow) getArguments().getSerializable(TV_SHOW);

        // getWebTrackPage turns the show URL into the first segment of the page name.
        String s = ParseUtils.getWebTrackPage(tvShow.getUrl(), false);

        String blockName = getArguments().getString(BLOCK_NAME);

        WebTreekHelper.generateActivityName(trackingParameter, s + "/" + blockName + "/" + linkToSeason.getName());
        // Several values go under more than one index: the gender as 3 and 11, the name as 4 and
        // 8, and the channel as PAGE 2, 4 and 13.
        trackingParameter.add(PAGE_CAT, "3", tvShow.getGender());
        trackingParameter.add(PAGE_CAT, "4", tvShow.getName());
        trackingParameter.add(PAGE_CAT, "5", tvShow.getType());
        trackingParameter.add(PAGE_CAT, "8", tvShow.getName());
        trackingParameter.add(PAGE_CAT, "9", blockName);
        trackingParameter.add(PAGE_CAT, "10", linkToSeason.getName());
        trackingParameter.add(PAGE_CAT, "11", tvShow.getGender());
        trackingParameter.add(PAGE_CAT, "12", tvShow.getSubGender());
        // String.valueOf turns the numeric year into text.
        trackingParameter.add(PAGE_CAT, "13", String.valueOf(tvShow.getYear()));
        trackingParameter.add(PAGE, "2", tvShow.getChannel());
        trackingParameter.add(PAGE, "13", tvShow.getChannel());
        // A fixed string, not read from the show.
        trackingParameter.add(PAGE, "5", "2.4.0");
        trackingParameter.add(PAGE, "4", tvShow.getChannel());
    }

    private final class SeasonSection extends ExpandableRecyclerViewAdapter.Section {
        /**
         * Null until the season has been fetched; onExpanded uses it to load only once, and the
         * footer click reads its full episode list.
         */
        private Season season;
        /**
         * Rows currently shown below the header; a null entry is the footer.
         */
        private final ArrayList<LinkToEpisode> items = new ArrayList<>();
        private final LinkToSeason linkToSeason;
        private final TvShow tvShow;
        /**
         * Computed once from the show's type and used to choose the episode title.
         */
        private boolean isMovie;

        private SeasonSection(TvShow tvShow, LinkToSeason linkToSeason) {
            this.linkToSeason = linkToSeason;
            this.tvShow = tvShow;
            isMovie = tvShow instanceof Movie;
        }

        @Override
        protected int getItemCount() {
            // Counts the footer too, since the footer is a null entry in items.
            return items.size();
        }

        @Override
        protected void onBindViewHolder(ExpandableRecyclerViewAdapter.ViewHolder holder, int section, int position) {
            // position -1 is the section header
            if (position == -1) {
                holder.getImageView(android.R.id.icon).setImageResource(R.drawable.ic_expandable_arrow_up_down);
                String s = linkToSeason.getName();
                holder.getTextView(android.R.id.text1).setText(s);
                // The first section has no divider above it.
                holder.get(R.id.divider).setVisibility(section == 0 ? View.GONE : View.VISIBLE);
            } else {
                // The null footer fails this test, so nothing is bound for it; its layout comes
                // from getItemViewType.
                if (items.get(position) instanceof LinkToEpisode) {
                    LinkToEpisode linkToEpisode = items.get(position);
                    getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), linkToEpisode.getImage());
                    holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);

                    // Title: programme name if set, else the movie title, else the name of the parent show
                    String tTtitle = null;
                    if (!TextUtils.isEmpty(linkToEpisode.getProgramma())) {
                        tTtitle = linkToEpisode.getProgramma();
                    } else {
                        if (isMovie) {
                            tTtitle = linkToEpisode.getTitle();
                        } else {
                            if (!TextUtils.isEmpty(linkToEpisode.getProgramma())) {
                                tTtitle = linkToEpisode.getProgramma();
                            } else {
                                if (TextUtils.isEmpty(linkToEpisode.getIsPartOfName())) {
                                    tTtitle = tvShow.getName();
                                } else {
                                    tTtitle = linkToEpisode.getIsPartOfName();
                                }
                            }
                        }
                    }
                    holder.getTextView(android.R.id.text1).setText(tTtitle);
                    holder.getTextView(android.R.id.text2).setText(linkToEpisode.getSubtitle());
                }
            }
        }

        /**
         * The layout resource id doubles as the view type, so header, footer and episode rows each
         * get their own layout.
         */
        @Override
        protected int getItemViewType(int position) {
            if (position == -1) {
                return R.layout.adapter_expandable_section_header;
            } else {
                return items.get(position) == null ? R.layout.adapter_expandable_section_footer : R.layout.adapter_detail_item;
            }
        }

        @Override
        protected void onExpanded() {
            // Only an expansion made while season is unset fetches; once season is set, reopening
            // shows the cached items.
            if (season == null) {
                TvShowDetailMenuForSmartphone.this.linkToSeason = linkToSeason;
                // The source carries the show and the block name to the season request; its first
                // argument is left null.
                TvShowSource tvShowSource = new TvShowSource(null, tvShow);
                tvShowSource.blockName = getArguments().getString(BLOCK_NAME);
                getConnectivityManager().getSeason(linkToSeason.getUrl(), tvShowSource, new ListenerAdapter<Season>(this.getClass()) {
                    @Override
                    public void onResponse(Season result) {
                        season = result;
                        // A season with no episodes removes its whole section rather than showing
                        // an empty one.
                        if (season.size() == 0) {
                            getAdapter().removeSection(SeasonSection.this);
                        } else {
                            items.clear();
                            // show the first items followed by a "show more" footer (null item)
                            if (season.size() > INITIAL_ITEM_COUNT) {
                                // For example, 10 episodes give the first 4 plus null, which is
                                // five rows with the footer at position 4; exactly 4 episodes give
                                // four rows and no footer.
                                items.addAll(season.getChildren().subList(0, INITIAL_ITEM_COUNT));
                                items.add(null);
                            } else {
                                items.addAll(season.getChildren());
                            }
                            notifyDataSetChanged();
                            // Set again because another section's expansion may have overwritten
                            // the shared field while this request was pending, and onTrack reads
                            // it for the page name.
                            TvShowDetailMenuForSmartphone.this.linkToSeason = linkToSeason;
                            // The page view is tracked only after a non-empty season has loaded,
                            // with this fragment passed as the tracker.
                            Application.getCaldaLinFacade().trackPage(TvShowDetailMenuForSmartphone.this);
                        }
                    }
                });
            }
        }

        @Override
        protected void onItemClick(ExpandableRecyclerViewAdapter.ViewHolder holder, View view, int position) {
            // Episode rows open the episode; the host must be an OnlineHomeActivity.
            if (items.get(position) instanceof LinkToEpisode) {
                LinkToEpisode episode = items.get(position);
                ((OnlineHomeActivity) getActivity()).getFlowManager().open(episode);
            } else {
                // Only the footer reaches here, and it exists only after a load, so season is set.
                // The list is replaced by all episodes and the footer is dropped, so five rows
                // become ten for a ten-episode season.
                items.clear();
                items.addAll(season.getChildren());
                notifyDataSetChanged();
            }
        }
    }
}
