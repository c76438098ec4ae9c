/*
 * Binds one home-page strip of links to recycler rows, picking a portrait or a landscape layout
 * from the strip's orientation. Icon visibility, titles and subtitles come from the link's type
 * and from the strip's type, subtype and mode. Strips of type userservices also get a delete icon
 * that opens a confirmation popup; removeAt takes an item out and reloads the home page once the
 * strip is empty. A click opens the link through the activity's flow manager and sends tracking
 * events.
 */
package it.evrinex.playrai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.fragment.PoupupConfirmContentDelete;
import it.evrinex.playrai.fragment.PoupupConfirmContentDeletePersonalizedHome;
import it.evrinex.playrai.model.homePage.PersonalizedHomeItem;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.Constants;

import java.io.Serializable;

public class HomePageContentAdapter extends BaseRecycleViewAdapterWithHolder implements Constants, Serializable {

    private final Statistiche news;
    private final OnlineHomeActivity homeActivity;
    /**
     * Only the second entry of this colour array is used, for every title.
     */
    private final int[] textColors = Application.getInstance().getResources().getIntArray(R.array.text_list_scheduler);

    public HomePageContentAdapter(Statistiche homePage, OnlineHomeActivity homeActivity) {
        this.news = homePage;
        this.homeActivity = homeActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // Orientation 0 selects the portrait layout and any other value the landscape one; the
        // layout id also serves as the view type.
        return news.getOrientation() == 0 ? R.layout.adapter_home_page_content_portrait : R.layout.adapter_home_page_content_landscape;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final ServiceLink.Link item = news.get(position);

        final Context context = holder.getImageView(R.id.icon_play).getContext();
        final int titleColor = textColors[1];

        int playIconVisibility;
        final int photoIconVisibility;
        final int visibilityGoAll;
        final int visibilityNormaleTitle;

        boolean isEpisode = item instanceof LinkToEpisode;
        boolean isTheme = item instanceof Themes.LinkToTheme;


        // The play icon shows for episodes, and also for personalized or think-analytics items
        // when the strip mode is "video" in any case; a PersonalizedHomeItem in mode "VIDEO", for
        // example, shows it.
        playIconVisibility = isEpisode ? View.VISIBLE : View.GONE;

        if (playIconVisibility == View.GONE && (item instanceof PersonalizedHomeItem || item instanceof ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem)
                && !TextUtils.isEmpty(news.getMode()) && news.getMode().equalsIgnoreCase("video"))
            playIconVisibility = View.VISIBLE;

        // Theme, themes and videos links show only the "go all" text and hide the gradient and
        // legend; every other link does the opposite, so exactly one of the two is visible.
        visibilityGoAll = isTheme || item instanceof LinkToThemes || item instanceof LinkToVideos ? View.VISIBLE : View.GONE;
        visibilityNormaleTitle = (isTheme || item instanceof LinkToThemes || item instanceof LinkToVideos) ? View.GONE : View.VISIBLE;
        photoIconVisibility = View.GONE;


        holder.getTextView(R.id.go_all).setText(item.getTitle());
        holder.getTextView(R.id.go_all).setVisibility(visibilityGoAll);

        holder.get(R.id.gradient_bottom).setVisibility(visibilityNormaleTitle);
        holder.get(R.id.item_legend).setVisibility(visibilityNormaleTitle);
        holder.getImageView(R.id.icon_play).setVisibility(playIconVisibility);
        holder.getImageView(R.id.icon_photo).setVisibility(photoIconVisibility);
        holder.getTextView(R.id.title).setTextColor(titleColor);

        final ProgressBar videoProgress = (ProgressBar) holder.get(R.id.progress_bar);

        // The progress bar may be missing from the layout, hence the null check; it starts hidden
        // and is shown only for last-seen rows below.
        if (null != videoProgress)
            videoProgress.setVisibility(View.GONE);

        // In userservices strips every non-personalized item gets a delete icon. Its click opens
        // the popup only when the strip has a non-empty subtype, and it passes the holder's
        // current adapter position rather than the one bound here.
        if(news.getType() != null && !news.getType().isEmpty() && news.getType().equalsIgnoreCase("userservices") && !(item instanceof PersonalizedHomeItem)) {
            holder.getImageView(R.id.icon_delete).setVisibility(View.VISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.getImageView(R.id.icon_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(news.getSubType() != null && !news.getSubType().isEmpty()){
                        initializePoupUpConfirmDeleteItem(item,holder.getAdapterPosition());
                    }
                }
            });
            if(news.getSubType() != null && news.getSubType().equalsIgnoreCase("lastseen"))  {
                if(null != videoProgress) {
                    videoProgress.setVisibility(View.VISIBLE);
                    // The maximum is the total time and the progress is the seek, both cut to int;
                    // a total of 3600 with a seek of 900 fills a quarter of the bar.
                    videoProgress.setMax(item.getTotalTime().intValue());
                    videoProgress.setProgress(item.getSeek().intValue());
                    videoProgress.invalidate();
                    videoProgress.refreshDrawableState();
                }
            }
            holder.setIsRecyclable(true);
        } else {
            // Rows outside userservices strips are marked non-recyclable and have their delete
            // listener cleared.
            holder.setIsRecyclable(false);
            holder.getImageView(R.id.icon_delete).setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.getImageView(R.id.icon_delete), null);
        }

        // Landscape strips title an episode after its TV show when the episode's source links to
        // one; otherwise personalized and think-analytics items use their name and episodes their
        // own title, and any other link leaves the title text as it was.
        if (news.getOrientation() == 1) {
            LinkToTvShow tvshow = isEpisode ? ((LinkToEpisode) item).getSource().getLinkToTvShow() : LinkToTvShow.NULL;
            if (tvshow != LinkToTvShow.NULL) {
                holder.getTextView(R.id.title).setText(getTitle(tvshow));
            } else if (item instanceof PersonalizedHomeItem) {
                holder.getTextView(R.id.title).setText(((PersonalizedHomeItem) item).getName());
            } else if (isEpisode) {
                holder.getTextView(R.id.title).setText(((LinkToEpisode) item).getTitle());
            } else if (item instanceof ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem) {
                holder.getTextView(R.id.title).setText(((ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem) item).getName());
            }
        } else {
            holder.getTextView(R.id.title).setText(getTitle(item));
        }
        holder.getTextView(R.id.subtitle).setText(getSubtitle(item));
        // The subtitle's spoken description is the raw subtitle followed by the video-content
        // string, whatever the link type.
        String contentDescription = item.getSubtitle() + context.getString(R.string.voice_over_video_content);
        holder.getTextView(R.id.subtitle).setContentDescription(contentDescription);
        if (news.getOrientation() == 0) {
            Application.getConnectivityManager().loadImagePortrait(holder.getNetworkImageView(R.id.imageContent), item.getImage());
        } else {
            Application.getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), item.getImage());
        }

    }

    /**
     * Adds the confirm-delete popup to the popup container and the back stack; its arguments carry
     * this adapter, the item, its position and the strip subtype.
     */
    private void initializePoupUpConfirmDeleteItem(final ServiceLink.Link item,final int position){
        homeActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.popup, PoupupConfirmContentDelete.instantiate(homeActivity, PoupupConfirmContentDeletePersonalizedHome.class.getCanonicalName(),
                        PoupupConfirmContentDeletePersonalizedHome.createArguments(HomePageContentAdapter.this,item,position,news.getSubType()))).addToBackStack(null).commit();
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    protected final void onItemClick(ViewHolder holder, View content, int adapterPosition) {
        // Opens the link first, then tracks the click; a second event is sent only when
        // isPredictGetRetrieveActive(true) or isTAActive holds, the home is personalized and a
        // user is logged in.
        homeActivity.getFlowManager().open(news.get(adapterPosition));
        Application.getCaldaLinFacade().trackClick(WebTreekHelper.generateActionNameFascia(news, adapterPosition,homeActivity));
        if ((homeActivity.isPredictGetRetrieveActive(true) || homeActivity.isTAActive()) && homeActivity.isPersonalized() && Application.getUserController().isLoggedIn()) {
            Application.getCaldaLinFacade().trackClick(WebTreekHelper.generateActionNameFasciaCwise(news, adapterPosition));
        }
    }

    public void removeAt(int positon) {
        // Removes a child only when the index is below the child count (index 2 with 3 children,
        // for example); other indexes are just logged. Emptying the strip makes the activity
        // reload the whole home page.
        if (news.getChildren().size() > 0 && positon < news.getChildren().size()) {
            news.getChildren().remove(positon);
            notifyItemRemoved(positon);
            if(news.getChildren().size() == 0){
                homeActivity.refreshHomePage();
            }
        } else {
            Log.d("PopUpCW","No Item at Position to remove at lastseen favourite seeAfter adapter");
        }
    }

    private String getTitle(ServiceLink.Link link) {
        String title;

        // For "collezione" strips, in any case, the title depends on the link subtype, which must
        // then be non-null; every other strip uses the link title.
        if(news.getType() != null && news.getType().toLowerCase().equals("collezione")){
            switch(link.getSubtype().toLowerCase()){
                case "plr programma page":
                    title = link.getTitle();
                    // A null title makes equals throw, and the catch turns it into an empty
                    // string; a non-null title is returned unchanged.
                    try{
                        if(title.equals("")){
                        }
                    }catch (NullPointerException e){
                        title = "";
                    }
                    return title;
                case "raitv media video item":
                    // Links with this subtype are cast to LinkToEpisode, so they must be episodes;
                    // the part-of name is used, falling back to the link title when it is null.
                    title = ((LinkToEpisode) link).getIsPartOfName();
                    try{
                        if(title.equals("")){
                        }
                    } catch (NullPointerException e){
                        title = link.getTitle();
                    }
                    return title;
                default:
                    return link.getTitle();
            }
        }

        title = link.getTitle();
        return title;
    }

    private String getSubtitle(ServiceLink.Link link){
        String subtitle;

        // Collezione strips use the link subtitle, with null turned into "" for the two listed
        // subtypes.
        if(news.getType() != null && news.getType().toLowerCase().equals("collezione")){
            switch(link.getSubtype().toLowerCase()) {
                case "plr programma page":
                case "raitv media video item":
                    subtitle = link.getSubtitle();
                    try{
                        if(subtitle.equals("")){
                        }
                    }catch (NullPointerException e){
                        subtitle = "";
                    }

                    return subtitle;
                default:
                    return link.getSubtitle();
            }
        }
        // Personalized items in "series" mode join the year with the relativized season count;
        // when there is no year, " - " is removed from the season text, and when neither value is
        // present the subtitle is empty.
        if (link instanceof PersonalizedHomeItem && null != news.getMode() && news.getMode().equalsIgnoreCase("series")) {
            PersonalizedHomeItem personalizedHomeItem = (PersonalizedHomeItem) link;
            subtitle = "";
            if (null != personalizedHomeItem.getAnno())
                subtitle = personalizedHomeItem.getAnno();
            if (null != personalizedHomeItem.getNumeroStagioni()) {
                if (subtitle.equalsIgnoreCase(""))
                    subtitle = Application.getInstance().getConfiguration().relativizeSeason(personalizedHomeItem.getNumeroStagioni()).replace(" - ", "");
                else
                    subtitle += Application.getInstance().getConfiguration().relativizeSeason(personalizedHomeItem.getNumeroStagioni());
            }
        } else {
            subtitle = link.getSubtitle();
        }

        return subtitle;
    }


}
