/*
 * Shows a list of media links from one of three sources: a ServiceLink, a SectionCWiseModel or a
 * ThinkAnalytics TASections. Each row gets a landscape image, a play icon, a title and a subtitle.
 * The constructor that is used sets exactly one source field. onBindViewHolder, getItemCount and
 * onItemClick then test the sources in the same order: serviceLink, then sectionCWiseModel, then
 * taSectionsModel. A tap resolves the link at that index and passes it to the flow manager of
 * whichever home activity hosts the view.
 */
package it.evrinex.playrai.adapter;

import android.text.TextUtils;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.activity.OfflineHomeActivity;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.contentwise.SectionCWiseModel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowSource;

public class BaseServiceLinkAdapter<T extends ServiceLink> extends BaseRecycleViewAdapterWithHolder {

    /**
     * Used for image loading in every bind branch.
     */
    private final RaiConnectivityManager connectivityManager;
    /**
     * Final and set only by the first constructor. The other two constructors set it to null, so
     * their own model is the one the branch chain reaches.
     */
    private final ServiceLink serviceLink;
    /**
     * Assigned only by the second constructor and never replaced afterwards.
     */
    private SectionCWiseModel sectionCWiseModel;
    /**
     * Assigned only by the third constructor.
     */
    private ThinkAnalyticsRelatedResponse.TASections taSectionsModel;
    /**
     * Read only by setTitle, where it allows the show-based title branches.
     */
    private boolean isFromTvShow;
    /**
     * Non-null only from the first constructor. Both setTitle and the subtitle visibility check
     * depend on it.
     */
    private TvShow tvShow;

    public BaseServiceLinkAdapter(RaiConnectivityManager connectivityManager, ServiceLink serviceLink, boolean isFromTvShow, TvShow tvShow) {
        this.connectivityManager = connectivityManager;
        this.serviceLink = serviceLink;
        this.isFromTvShow = isFromTvShow;
        this.tvShow = tvShow;
    }

    public BaseServiceLinkAdapter(RaiConnectivityManager connectivityManager, SectionCWiseModel sectionCWiseModel, boolean isFromTvShow) {
        this.connectivityManager = connectivityManager;
        this.sectionCWiseModel = sectionCWiseModel;
        this.serviceLink = null;
        this.isFromTvShow = isFromTvShow;
        this.tvShow = null;
    }

    public BaseServiceLinkAdapter(RaiConnectivityManager connectivityManager, ThinkAnalyticsRelatedResponse.TASections taSectionsModel, boolean isFromTvShow) {
        this.connectivityManager = connectivityManager;
        this.taSectionsModel = taSectionsModel;
        this.serviceLink = null;
        this.isFromTvShow = isFromTvShow;
        this.tvShow = null;
    }

    @Override
    protected void onViewHolderCreated(ViewHolder holder, int viewType) {
        // Clears the root padding once, when the holder is created, instead of on every bind.
        holder.itemView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (serviceLink != null) {
            // Rows map one-to-one onto entries of the link, so the position is used directly as
            // the index.
            ServiceLink.Link item = serviceLink.get(position);
            TvShowSource tvShowSource;
            LinkToTvShow linkToTvShow;
            if (item instanceof LinkToEpisode) {
                tvShowSource = ((LinkToEpisode) item).getSource();
                linkToTvShow = tvShowSource.getLinkToTvShow();
            } else {
                // Links that are not episodes have no owning show, so LinkToTvShow.NULL supplies
                // the title that setTitle checks first.
                linkToTvShow = LinkToTvShow.NULL;
            }

            connectivityManager.loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), item.getImage());
            holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
            holder.getTextView(android.R.id.text1).setText(setTitle(item, linkToTvShow));
            // The subtitle is hidden only when the show is a Movie. From the second and third
            // constructors tvShow is null, the instanceof test is false, and the subtitle stays
            // visible.
            int visibility = tvShow instanceof Movie ? View.GONE : View.VISIBLE;
            holder.getTextView(android.R.id.text2).setText(item.getSubtitle());
            holder.getTextView(android.R.id.text2).setVisibility(visibility);
        } else if (sectionCWiseModel != null) {
            ServiceLink.Link item = sectionCWiseModel.get(position);
            TvShowSource tvShowSource;
            LinkToTvShow linkToTvShow;
            if (item instanceof LinkToEpisode) {
                tvShowSource = ((LinkToEpisode) item).getSource();
                linkToTvShow = tvShowSource.getLinkToTvShow();
            } else if (item instanceof ItemCWiseModel) {
                tvShowSource = (((ItemCWiseModel) item).getSource());
                linkToTvShow = tvShowSource.getLinkToTvShow();
            } else {
                linkToTvShow = LinkToTvShow.NULL;
            }

            connectivityManager.loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), item.getImage());
            holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
            holder.getTextView(android.R.id.text1).setText(setTitle(item, linkToTvShow));
            int visibility = tvShow instanceof Movie ? View.GONE : View.VISIBLE;
            holder.getTextView(android.R.id.text2).setText(item.getSubtitle());
            holder.getTextView(android.R.id.text2).setVisibility(visibility);
        } else if (taSectionsModel != null) {
            ServiceLink.Link item = taSectionsModel.get(position);
            TvShowSource tvShowSource;
            LinkToTvShow linkToTvShow;
            if (item instanceof LinkToEpisode) {
                tvShowSource = ((LinkToEpisode) item).getSource();
                linkToTvShow = tvShowSource.getLinkToTvShow();
            } else if (item instanceof ThinkAnalyticsRelatedResponse.TAItems) {
                tvShowSource = (((ThinkAnalyticsRelatedResponse.TAItems) item).getSource());
                linkToTvShow = tvShowSource.getLinkToTvShow();
            } else {
                linkToTvShow = LinkToTvShow.NULL;
            }

            connectivityManager.loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), item.getImage());
            holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
            holder.getTextView(android.R.id.text1).setText(setTitle(item, linkToTvShow));
            // tvShow is always null on this path, so this always yields VISIBLE.
            int visibility = tvShow instanceof Movie ? View.GONE : View.VISIBLE;
            holder.getTextView(android.R.id.text2).setText(item.getSubtitle());
            holder.getTextView(android.R.id.text2).setVisibility(visibility);
        }
    }

    /**
     * Title precedence: a non-empty title on the linked show wins. Next, only when a tvShow was
     * given and isFromTvShow is set, come the episode's programma, then its isPartOfName, then the
     * show's own title. After that comes the item's title, and an empty string if all are empty.
     * The programma and isPartOfName branches apply only when the item is a LinkToEpisode.
     */
    private String setTitle(ServiceLink.Link item, ServiceLink.Link linkToTvShow) {
        if (!TextUtils.isEmpty(linkToTvShow.getTitle())) {
            return linkToTvShow.getTitle();
        } else if (tvShow != null && isFromTvShow && item instanceof LinkToEpisode && !TextUtils.isEmpty(((LinkToEpisode) item).getProgramma())) {
            return ((LinkToEpisode) item).getProgramma();
        } else if (tvShow != null && isFromTvShow && item instanceof LinkToEpisode && !TextUtils.isEmpty(((LinkToEpisode) item).getIsPartOfName())) {
            return ((LinkToEpisode) item).getIsPartOfName();
        } else if (tvShow != null && isFromTvShow && !TextUtils.isEmpty(tvShow.getTitle())) {
            return tvShow.getTitle();
        } else if (!TextUtils.isEmpty(item.getTitle())) {
            return item.getTitle();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // Zero rows when the constructor received a null model.
        if (serviceLink != null) {
            return serviceLink.size();
        } else if (sectionCWiseModel != null) {
            return sectionCWiseModel.size();
        } else if (taSectionsModel != null) {
            return taSectionsModel.size();
        } else {
            return 0;
        }
    }

    @Override
    protected void onItemClick(ViewHolder holder, View view, int index) {
        // Stays null when no source was set; open then receives null.
        ServiceLink.Link linkItem = null;

        if (serviceLink != null) {
            linkItem = serviceLink.get(index);
        } else if (sectionCWiseModel != null) {
            linkItem = sectionCWiseModel.get(index);
        } else if (taSectionsModel != null) {
            linkItem = taSectionsModel.get(index);
        }

        // The click is forwarded only when the view's context is one of the two home activities.
        // Any other context makes the tap do nothing.
        if (view.getContext() instanceof OnlineHomeActivity) {
            ((OnlineHomeActivity) view.getContext()).getFlowManager().open(linkItem);
        } else if (view.getContext() instanceof OfflineHomeActivity) {
            ((OfflineHomeActivity) view.getContext()).getFlowManager().open(linkItem);
        }
    }

    @Override
    public int getItemViewType(int index) {
        // Every position uses the same layout, so only one kind of holder is ever created.
        return R.layout.adapter_detail_item;
    }
}
