/*
 * A list row presenter for live items that keeps the default medium focus zoom but applies it to
 * an inner live container instead of the whole item view. Rows have no shadow, no item margin and
 * wrap-content height.
 */
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;

public class LiveRowPresenter
        extends
        ListRowPresenter {

    public LiveRowPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_MEDIUM);
        setShadowEnabled(false);
        setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);

        ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) holder;
        // The default handler is kept so the wrapper below can delegate the zoom to it.
        final FocusHighlightHandler focusHighlightHandler = vh.mItemBridgeAdapter.mFocusHighlight; // get default handling to have niceZoom effect 

        vh.getGridView().setItemMargin(0); //nullify item margin
        // Every item view must contain a live_container that is a ViewGroup, or these lookups and
        // the cast fail.
        vh.mItemBridgeAdapter.setFocusHighlight(new FocusHighlightHandler() {

            @Override
            public void onItemFocused(View view, boolean hasFocus) {
                View liveView = view.findViewById(R.id.live_container); //this view has scale applied
                focusHighlightHandler.onItemFocused(liveView, hasFocus);
            }

            @Override
            public void onInitializeView(View view) {
                View liveView = view.findViewById(R.id.live_container);
                focusHighlightHandler.onInitializeView(liveView);
                ViewGroup lv = (ViewGroup) liveView;
                // Clipping is turned off so the scaled content can draw past the container's
                // bounds.
                lv.setClipToPadding(false);
                lv.setClipChildren(false);
            }
        });
    }
}
