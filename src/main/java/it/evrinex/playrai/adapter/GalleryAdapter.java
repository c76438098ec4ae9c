/*
 * Pager of home-page gallery pages, one per link in a Statistiche list. Each page is inflated from
 * one layout; bindView then fills the title, the subtitle and an optional label, shows a play icon
 * for episode and channel links or a photo icon for photo links, and loads the landscape image
 * through the connectivity manager given to the constructor.
 */
package it.evrinex.playrai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.R;
import it.evrinex.adapter.BasePagerAdapterForViews;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToPhoto;
import it.evrinex.playrai.model.link.ServiceLink;

public class GalleryAdapter extends BasePagerAdapterForViews {

    private final Statistiche news;
    private final RaiConnectivityManager connectivityManager;

    public GalleryAdapter(Statistiche news, RaiConnectivityManager connectivityManager) {
        this.news = news;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    protected View createView(ViewGroup container, int position) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_home_page_gallery, container, false);
    }

    @Override
    protected void bindView(View view, int position) {
        final ServiceLink.Link link = news.get(position);

        final NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.imageContent);
        ((TextView) view.findViewById(R.id.title)).setText(link.getTitle());
        ((TextView) view.findViewById(R.id.subtitle)).setText(link.getSubtitle());

        // A null or empty label hides the label view and clears its text, so a view bound again
        // never keeps an earlier label.
        if(null != link.getLabel() && !link.getLabel().isEmpty()) {
            view.findViewById(R.id.textLabelGallery).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.textLabelGallery)).setText(link.getLabel());
        } else {
            view.findViewById(R.id.textLabelGallery).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.textLabelGallery)).setText("");
        }

        // Episodes and channels show the play icon, and their subtitle gets a spoken description
        // made of the subtitle followed by the video-content string; other links hide the icon and
        // leave the subtitle's description as it was.
        if(link instanceof LinkToEpisode || link instanceof LinkToChannel){
            view.findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
            String contentDescription = link.getSubtitle() + view.getContext().getString(R.string.voice_over_video_content);
            view.findViewById(R.id.subtitle).setContentDescription(contentDescription);
        } else {
            view.findViewById(R.id.icon_play).setVisibility(View.GONE);
        }
        if(link instanceof LinkToPhoto) {
            view.findViewById(R.id.icon_photo).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.icon_photo).setVisibility(View.GONE);
        }
        connectivityManager.loadImageLandscape(imageView, link.getImage());
    }

    @Override
    public float getPageWidth(int position) {
        // On tablets each page takes half the pager width, so two gallery items are visible at
        // once; on phones one page fills the width.
        if (Application.isTablet())
            return 0.5f;
        else
            return 1.0f;
    }
}
