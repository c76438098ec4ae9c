/*
 * Leanback object adapter that exposes a Highlights list to a row, with its presenter built
 * inline. The presenter creates a highlight card from a fixed layout. On bind it shows the HTML
 * description as styled text, the duration as hours, minutes and seconds, and the snapshot loaded
 * as a landscape image.
 */
package it.evrinex.playrai.adapter;

import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.text.Html;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.R;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.model.Highlight;
import it.evrinex.model.Highlights;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.presenter.TvCardHighlight;

import java.text.SimpleDateFormat;

public class HighlightObjectAdapter extends ObjectAdapter {

    private final Highlights highlights;

    public HighlightObjectAdapter(Highlights highlights) {
        super(new Presenter() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent) {
                TvCardHighlight cardView = new TvCardHighlight(parent.getContext()).setContent(R.layout.highlight_presenter);
                return new GenericPresenterViewHolder(cardView);
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, Object item) {
                GenericPresenterViewHolder holder = (GenericPresenterViewHolder) viewHolder;
                Highlight highlight = (Highlight) item;
                // A new formatter is built on each bind; the 24-hour HH:mm:ss pattern gives two
                // digits for each field.
                SimpleDateFormat timer = new SimpleDateFormat("HH:mm:ss");
                holder.getTextView(android.R.id.title).setText(Html.fromHtml(highlight.getDescription()));
                holder.getTextView(android.R.id.text1).setText(timer.format(highlight.getDuration()));
                Application.getConnectivityManager().loadImageLandscape((NetworkImageView) holder.get(R.id.highlight_image), highlight.getSnapshot());
            }

            @Override
            public void onUnbindViewHolder(ViewHolder viewHolder) {

            }
        });
        // size and get read this list directly, and the presenter casts each item to Highlight, so
        // every entry must be one.
        this.highlights = highlights;
    }

    @Override
    public int size() {
        return highlights.size();
    }

    @Override
    public Object get(int position) {
        return highlights.get(position);
    }
}
