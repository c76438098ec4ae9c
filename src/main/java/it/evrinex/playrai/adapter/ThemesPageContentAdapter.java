/*
 * Binds the children of a BloccoThemesPage into rows and opens the tapped child through the
 * activity's flow manager. The block's orientation picks one layout for every row: 0 gives
 * portrait, anything else landscape. A child whose title matches the localized "all" string,
 * ignoring case, is shown as a go-all entry rather than a normal tile, and in landscape children
 * are further split by whether their subtype is the media video item string.
 */
package it.evrinex.playrai.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.model.theme.BloccoThemesPage;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.util.Constants;

import java.io.Serializable;

public class ThemesPageContentAdapter extends BaseRecycleViewAdapterWithHolder implements Constants, Serializable {

    private final BloccoThemesPage bloccoThemesPage;
    private final OnlineHomeActivity homeActivity;
    /**
     * Loaded once per adapter from resources; only index 1 is read, as the title color.
     */
    private final int[] textColors = Application.getInstance()
            .getResources().getIntArray(R.array.text_list_scheduler);

    public ThemesPageContentAdapter(BloccoThemesPage bloccoThemesPage, OnlineHomeActivity homeActivity) {
        this.bloccoThemesPage = bloccoThemesPage;
        this.homeActivity = homeActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so all rows share one view type.
        if (bloccoThemesPage.getOrientation() == 0)
            return R.layout.adapter_themes_page_content_portrait;
        else
            return R.layout.adapter_themes_page_content_landscape;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Themes.LinkToTheme children = bloccoThemesPage.getChildren()
                .get(position);

        Context context =  holder.getImageView(R.id.icon_play)
                .getContext();

        int textColor = textColors[1];

	    holder.getImageView(R.id.icon_photo)
			    .setVisibility(View.GONE);

        holder.getTextView(R.id.title)
                .setTextColor(textColor);

        //INIT value
	    ProgressBar progressBar = ( ProgressBar ) holder.get( R.id.progress_bar );
	    // The layout may lack a progress bar, hence the null check before hiding it.
	    if ( progressBar != null ) {progressBar.setVisibility( View.GONE );}
	    // This holder is kept out of RecyclerView's reuse, so its views serve only this position.
	    holder.setIsRecyclable( false );

	    holder.getImageView(R.id.icon_delete).setVisibility( View.GONE );
	    holder.getImageView(R.id.icon_delete).setOnClickListener( null );

        // If the resource reads "All", a title "ALL" also matches.
        boolean isAllElement = children.getTitle().equalsIgnoreCase(context.getString(R.string.all));
        int noAllElementVisibility = !isAllElement ? View.VISIBLE : View.GONE;

        // Portrait: go_all shows the title only for the "all" entry, while the gradient and legend
        // show only for the other entries.
        if (bloccoThemesPage.getOrientation() == 0) {
            holder.getImageView(R.id.icon_play)
                    .setVisibility(View.GONE);

            holder.getTextView(R.id.go_all)
                    .setText(children.getTitle());

            holder.getTextView(R.id.go_all)
                    .setVisibility(isAllElement ? View.VISIBLE : View.GONE);

            holder.get(R.id.gradient_bottom)
                    .setVisibility(noAllElementVisibility);

            holder.get(R.id.item_legend)
                    .setVisibility(noAllElementVisibility);

            holder.getTextView(R.id.title)
                    .setText(children.getTitle());

            Application.getConnectivityManager()
                    .loadImagePortrait(holder.getNetworkImageView(R.id.imageContent),
                            children.getImage());

            holder.getTextView(R.id.subtitle)
                    .setText(children.getSubtitle());

            // The subtitle and the voice-over string are joined with no separator.
            holder.getTextView(R.id.subtitle)
                    .setContentDescription(children.getSubtitle() + context.getString(R.string.voice_over_video_content));
        }
        else {
            //LANDSCAPE
            if (children.getSubtype().equals("RaiTv Media Video Item")) {

                holder.getImageView(R.id.icon_play)
                        .setVisibility(View.VISIBLE);

                holder.getTextView(R.id.go_all)
                        .setText(children.getTitle());

                holder.getTextView(R.id.go_all)
                        .setVisibility(isAllElement ? View.VISIBLE : View.GONE);

                holder.get(R.id.gradient_bottom)
                        .setVisibility(noAllElementVisibility);

                holder.get(R.id.item_legend)
                        .setVisibility(noAllElementVisibility);

                holder.getTextView(R.id.title)
                        .setText(children.getTitle());

	            // Uses the landscape image when its value is non-empty, otherwise falls back to
	            // the 4:3 loader.
	            if ( children.getImage().getLandscape() != null && !children.getImage().getLandscape().isEmpty()) {
		            Application.getConnectivityManager()
				            .loadImageLandscape(holder.getNetworkImageView(R.id.imageContent),
						            children.getImage());
	            } else {
		            Application.getConnectivityManager()
				            .loadImageLandscape43(holder.getNetworkImageView(R.id.imageContent),
						            children.getImage());
	            }

                holder.getTextView(R.id.subtitle)
                        .setText(children.getSubtitle());

                holder.getTextView(R.id.subtitle)
                        .setContentDescription(children.getSubtitle() + context.getString(R.string.voice_over_video_content));
            }
            else {
                // Items that are not media videos show no image loader call and get a plain
                // background color instead of the image.
                holder.getImageView(R.id.icon_play)
                        .setVisibility(View.GONE);

                holder.getTextView(R.id.go_all)
                        .setVisibility(View.VISIBLE);

                // metto solo testo nel caso in cui l'elemento
                // non sia di tipo tutti, il tasto tutti presentera' solo l'icona
                if(isAllElement) {
                    holder.getTextView(R.id.go_all).setText("");
                }else{
                    holder.getTextView(R.id.go_all).setText(children.getTitle());
                    // Clearing compound drawables here leaves named entries with text only, while
                    // the "all" entry keeps its drawable and an empty text.
                    holder.getTextView(R.id.go_all).setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
                }

                holder.get(R.id.gradient_bottom)
                        .setVisibility(View.GONE);

                holder.getNetworkImageView(R.id.imageContent)
                        .setVisibility( View.VISIBLE);

                holder.getNetworkImageView(R.id.imageContent)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.themes_background_adapter_item));
            }
        }
    }

    @Override
    protected final void onItemClick(ViewHolder holder, View v, int p) {
        // Indexes the same children list that onBindViewHolder and getItemCount use.
        Themes.LinkToTheme themes = bloccoThemesPage.getChildren()
                .get(p);

        homeActivity.getFlowManager()
                .open(themes);
    }

    @Override
    public int getItemCount() {
        return bloccoThemesPage.getChildren()
                .size();
    }

}
