/*
 * Binds Schedule items to TV cards that show either a live badge or the start time, a play icon
 * for valid entries, a landscape image with a placeholder, and the title and subtitle. Any other
 * item type gets the defaults: empty strings, start time 0 and no image.
 */
package it.evrinex.playrai.presenter;

import android.support.annotation.ColorInt;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.tvshow.Movie;

import java.text.SimpleDateFormat;

public class SchedulePresenter extends Presenter {

    @ColorInt protected final int selectionColor;

    public SchedulePresenter() {
        // A color of 0 means the cards keep their own highlight color.
        this(0);
    }

    public SchedulePresenter(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every holder gets a new highlight card inflated with the same content layout.
        return new GenericPresenterViewHolder(new TvCardHighlight(parent.getContext()).setContent(R.layout.adapter_detail_item_tv));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // datas
        Movie movie = null;
        ItemImage image = null;
        boolean isLive = false;
        long start = 0;
        String title = "",
               subtitle = "";

        // Only Schedule items overwrite the defaults above.
        if ( item instanceof Schedule) {
            Schedule schedule = (Schedule) item;

            image = schedule.getImage();
            isLive = schedule.isLive();
            start = schedule.getStart();

            title = schedule.getTitle();
            subtitle = schedule.getSubtitle();
        }


        // view holder
        GenericPresenterViewHolder vh = (GenericPresenterViewHolder)viewHolder;

        if (selectionColor != 0)
            ((TvCardHighlight)viewHolder.view).setColor(selectionColor);

        // live duration label

        TextView liveLabel = vh.getTextView(R.id.content_duration_text);
        // The label is always shown; only its text depends on whether the entry is live.
        liveLabel.setVisibility(View.VISIBLE);
        if (isLive) {
            ((DurationLabel)liveLabel).setColor(selectionColor);
            liveLabel.setText(vh.view.getContext().getResources().getString(R.string.diretta_label));
        }
        else {
            // Start is a millisecond timestamp, which DateFormat accepts as a Number; it is shown
            // on a 24-hour clock in the device's default time zone, for example 20:30.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            liveLabel.setText(sdf.format(start));
        }


        // playable icon
        if ( item instanceof Schedule && ((Schedule)item).isValid()) {
            // The play icon appears only for Schedule entries that report themselves valid;
            // otherwise the icon view is removed from the layout.
            vh.getImageView(android.R.id.icon).setVisibility(View.VISIBLE);
            vh.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
        }
        else {
            vh.getImageView(android.R.id.icon).setVisibility(View.GONE);
        }

        // image
        Application.getConnectivityManager().loadImageLandscape( vh.getNetworkImageView(R.id.imageContent),   image, R.drawable.placeholder_guide_tv);

        // strings
        vh.getTextView(android.R.id.text1).setText(title);
        boolean isMovie = movie instanceof Movie;
        vh.getTextView(android.R.id.text2).setText(subtitle);
        vh.getTextView(android.R.id.text2).setVisibility(isMovie ? View.GONE : View.VISIBLE);
        
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }


}
