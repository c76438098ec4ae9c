/*
 * Binds TV shows and service links into landscape highlight cards for a Leanback row.
 * onCreateViewHolder builds a TvCardHighlight from the detail item layout. onBindViewHolder then
 * branches on the item's type to pick the title, subtitle, icon and image. For show, episode and
 * channel links, it first finds which Statistiche group registered through addStatistiche lists
 * the item among its children. That group's type and orientation steer the title, and setIsHome
 * sends subtitles through the group-aware rules. The chosen group stays in prevStatistiche between
 * binds, so an item that no group contains reuses the last group found.
 */
package it.evrinex.playrai.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.TypeEnum;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.tvshow.TvShow;

public class ServiceLinkPresenter extends Presenter {

    /**
     * Keys are insertion indexes 0..n-1, which lets setStatisticheAttuali walk the groups with
     * get(i) in registration order.
     */
    SparseArray<Statistiche> arrayStat = new SparseArray<>();
    private ViewGroup parent;
    /**
     * The group used to choose titles for the current bind. It is null until setStatistiche is
     * called or a registered group matches an item, and it is never reset between binds.
     */
    private Statistiche prevStatistiche = null;
    private boolean isHome = false;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TvCardHighlight cardView = new TvCardHighlight(parent.getContext())
                .setContent(R.layout.adapter_detail_item_tv);
        this.parent = parent;
        return new GenericPresenterViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ServiceLink.Link link = null;
        String title = null, subtitle = null;
        GenericPresenterViewHolder holder = (GenericPresenterViewHolder)viewHolder;
        // The context is taken from the icon view and used only to load the voice-over string
        // resource.
        Context context = holder.getImageView(android.R.id.icon).getContext();

        // A show card uses year and season as its subtitle and the description for accessibility,
        // and always shows the play icon.
        if (item instanceof TvShow){
            TvShow it = (TvShow)item;
            holder.getTextView(android.R.id.text1).setText(it.getTitle());
            holder.getTextView(android.R.id.text2).setText(it.getYearAndSeason());
            holder.getTextView(android.R.id.text2).setContentDescription(it.getDescription());
            holder.getTextView(R.id.icon_label).setText("");
            holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
            holder.getImageView(android.R.id.icon).setVisibility(View.VISIBLE);
            Application.getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), it.getImage());
        }else if (item instanceof LinkToTvShow || item instanceof LinkToEpisode || item instanceof LinkToChannel) {
            link = (ServiceLink.Link) item;
            ServiceLink.Link tvShow;
            int iconVisibility;

            // Only an episode has a parent show, read from its source, and a visible play icon.
            // Shows and channels fall back to LinkToTvShow.NULL, so the fallbacks below read that
            // object's title and subtitle.
            if (link instanceof LinkToEpisode) {
                LinkToEpisode linkToEpisode = (LinkToEpisode) link;
                tvShow = linkToEpisode.getSource().getLinkToTvShow();
                iconVisibility = View.VISIBLE;
            } else {
                tvShow = LinkToTvShow.NULL;
                iconVisibility = View.GONE;
            }

            // This must run before the title is chosen, because it replaces prevStatistiche with
            // the first group that contains this item.
            setStatisticheAttuali(item);
            // Title order: with no group, use the link's title unless it is empty, then the show's
            // title. A "Focus" group uses the link's rules. Orientation 1 prefers the parent show,
            // falling back to the link when the show gives null.
            if (prevStatistiche == null){
                if (!TextUtils.isEmpty(link.getTitle()))
                    title = link.getTitle();
                else
                    title = tvShow.getTitle();
            }else if ("Focus".equalsIgnoreCase(prevStatistiche.getType())){
                title = getTitle(link);
            }else if (prevStatistiche.getOrientation() == 1){
                title = getTitle(tvShow);
                if (title == null)
                    title = getTitle(link);
            }else {
                title = getTitle(link);
            }

            // On the home page with a known group, the subtitle goes through the collection rules
            // in getSubtitle. Otherwise it is the link's subtitle unless that is empty, then the
            // show's subtitle.
            if (prevStatistiche != null && isHome){
                if (!TextUtils.isEmpty(link.getSubtitle())){
                    subtitle = getSubtitle(link);
                }else{
                    subtitle = getSubtitle(tvShow);
                }
            }else if (!TextUtils.isEmpty(link.getSubtitle())){
                subtitle = link.getSubtitle();
            }else {
                subtitle = tvShow.getSubtitle();
            }

            holder.getTextView(android.R.id.text1).setText(title);
            holder.getTextView(android.R.id.text2).setText(subtitle);
            // A null link subtitle becomes an empty string, so the description is the voice-over
            // text alone instead of starting with "null".
            holder.getTextView(android.R.id.text2).setContentDescription((link.getSubtitle() != null ? link.getSubtitle() : "")
                    +context.getString(R.string.voice_over_video_content));
            holder.getTextView(R.id.icon_label).setText("");
            holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
            holder.getImageView(android.R.id.icon).setVisibility(iconVisibility);
            Application.getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), link.getImage());
        }
        else if (item instanceof LinkToThemes
                || item instanceof Themes.LinkToTheme
                || item instanceof LinkToVideos)
        {
            link = (ServiceLink.Link) item;
            // A RAI_TUTTI_ITEM card puts its title in the icon label next to a right arrow and
            // blanks both text lines. Other theme and video links show the title in text1 and hide
            // the icon.
            if (TypeEnum.get(link.getTypeLink()) == TypeEnum.RAI_TUTTI_ITEM) {
                holder.getTextView(R.id.icon_label).setText(link.getTitle());
                holder.getTextView(android.R.id.text1).setText("");
                holder.getTextView(android.R.id.text2).setText("");
                holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.arrow_right);
                holder.getImageView(android.R.id.icon).setVisibility(View.VISIBLE);
            }else{
                holder.getTextView(android.R.id.text1).setText(link.getTitle());
                holder.getTextView(R.id.icon_label).setText("");
                holder.getTextView(android.R.id.text2).setText("");
                holder.getImageView(android.R.id.icon).setVisibility(View.GONE);
            }
            Application.getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), link.getImage());
        }
        else{
            // Items of other types are only logged, and the recycled views keep whatever a
            // previous bind set.
            Log.e("UNHANDLED_TYPE", "item: " + item.getClass());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * This sets the group directly, but the next bind of a show, episode or channel link may
     * replace it through setStatisticheAttuali.
     */
    public void setStatistiche(Statistiche statistiche) {
        this.prevStatistiche = statistiche;
    }

    /**
     * SparseArray.indexOfValue compares by identity, so only the same instance counts as a
     * duplicate. Using the current size as the key keeps the keys contiguous.
     */
    public void addStatistiche(Statistiche statistiche) {
        if (arrayStat.indexOfValue(statistiche) < 0) {
            arrayStat.put(arrayStat.size(), statistiche);
        }
    }

    /**
     * This switch only turns on; nothing shown turns it off again.
     */
    public void setIsHome(){
        isHome = true;
    }

    /**
     * In a "collezione" group, program pages give their title, or an empty string when it is null.
     * Video items give their isPartOfName, or the title when that is null. For example, an item of
     * subtype "RaiTV Media Video Item" with a null name yields item.getTitle(). A
     * NullPointerException from a null group, type or subtype also falls back to the title.
     */
    private String getTitle(ServiceLink.Link item){
        String title;
        try {
            if (prevStatistiche.getType().toLowerCase().equals("collezione")) {
                switch (item.getSubtype().toLowerCase()) {
                    case "plr programma page":
                        try {
                            title = item.getTitle();
                            // throws on a null title to take the fallback
                            title.equals("");
                        } catch (NullPointerException e) {
                            title = "";
                        }
                        break;
                    case "raitv media video item":
                        try {
                            title = ((LinkToEpisode) item).getIsPartOfName();
                            // throws on a null name to take the fallback
                            title.equals("");
                        } catch (NullPointerException e) {
                            title = item.getTitle();
                        }
                        break;
                    default:
                        title = item.getTitle();
                        break;
                }
            } else {
                title = item.getTitle();
            }
        } catch (NullPointerException e) {
            title = item.getTitle();
        }
        return title;
    }

    /**
     * In a "collezione" group, both program pages and video items turn a null subtitle into an
     * empty string. Other subtypes, other groups and any NullPointerException from the group
     * lookup return the raw subtitle, which may be null.
     */
    private String getSubtitle(ServiceLink.Link item){
        String subtitle;
        try {
            if (prevStatistiche.getType().toLowerCase().equals("collezione")) {
                switch (item.getSubtype().toLowerCase()) {
                    case "plr programma page":
                    case "raitv media video item":
                        try {
                            subtitle = item.getSubtitle();
                            // throws on a null subtitle to take the fallback
                            subtitle.equals("");
                        } catch (NullPointerException e) {
                            subtitle = "";
                        }
                        break;
                    default:
                        subtitle = item.getSubtitle();
                        break;
                }
            } else {
                subtitle = item.getSubtitle();
            }
        } catch (NullPointerException e) {
            subtitle = item.getSubtitle();
        }

        return subtitle;
    }

    /**
     * This is a linear scan in which the first group whose children contain the item wins. If no
     * group matches, prevStatistiche keeps its earlier value.
     */
    private void setStatisticheAttuali(Object item){
        for (int i = 0; i < arrayStat.size(); i++) {
            if(arrayStat.get(i).getChildren().contains(item)){
                setStatistiche(arrayStat.get(i));
                break;
            }
        }
    }

}
