// Stand-in for leanback-v17 (not served at any version): presents a ListRow as a horizontal grid of its
// items; item clicks and focus go to the row's listeners.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

/**
 * Presents each ListRow as a horizontal grid: createRowViewHolder builds the row view and sizes
 * its grid from setRowHeight (WRAP_CONTENT by default), initializeRowViewHolder gives it an
 * ItemBridgeAdapter and passes item clicks and grid selection to the row holder's listeners, and
 * binding hands the row's adapter to that bridge, which unbinding clears.
 */
public class ListRowPresenter extends RowPresenter {

    public static class ViewHolder extends RowPresenter.ViewHolder {
        final HorizontalGridView mGridView;
        ItemBridgeAdapter mItemBridgeAdapter;
        final int mPaddingTop;
        final int mPaddingBottom;

        public ViewHolder(ListRowView rowView, HorizontalGridView gridView) {
            super(rowView);
            mGridView = gridView;
            mPaddingTop = rowView.getPaddingTop();
            mPaddingBottom = rowView.getPaddingBottom();
        }

        public final HorizontalGridView getGridView() {
            return mGridView;
        }

        public final ItemBridgeAdapter getBridgeAdapter() {
            return mItemBridgeAdapter;
        }
    }

    private final int focusZoomFactor;
    private boolean shadowEnabled = true;
    private int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ListRowPresenter() {
        this(FocusHighlight.ZOOM_FACTOR_MEDIUM);
    }

    public ListRowPresenter(int focusZoomFactor) {
        this.focusZoomFactor = focusZoomFactor;
    }

    /** With shadows on, the focused item is raised. */
    public final void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    /** No hover cards in this stand-in. */
    public final PresenterSelector getHoverCardPresenterSelector() {
        return null;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        ListRowView rowView = new ListRowView(parent.getContext());
        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowView.getGridView().getLayoutParams().height = rowHeight;
        return new ViewHolder(rowView, rowView.getGridView());
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        final ViewHolder vh = (ViewHolder) holder;
        vh.mItemBridgeAdapter = new ItemBridgeAdapter();
        if (focusZoomFactor != FocusHighlight.ZOOM_FACTOR_NONE) {
            vh.mItemBridgeAdapter.setFocusHighlight(new ZoomFocusHighlight(focusZoomFactor, shadowEnabled));
        }
        vh.mItemBridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(final ItemBridgeAdapter.ViewHolder itemHolder) {
                itemHolder.itemView.setFocusable(true);
                itemHolder.getPresenter().setOnClickListener(itemHolder.getViewHolder(), v -> {
                    if (vh.onItemViewClickedListener != null) {
                        vh.onItemViewClickedListener.onItemClicked(itemHolder.getViewHolder(), itemHolder.getItem(), vh, vh.getRow());
                    }
                });
            }
        });
        vh.mGridView.setAdapter(vh.mItemBridgeAdapter);
        vh.mGridView.setOnChildSelectedListener((parent, view, position) -> {
            ItemBridgeAdapter.ViewHolder itemHolder = (ItemBridgeAdapter.ViewHolder) parent.getChildViewHolder(view);
            if (vh.onItemViewSelectedListener != null) {
                vh.onItemViewSelectedListener.onItemSelected(itemHolder.getViewHolder(), itemHolder.getItem(), vh, vh.getRow());
            }
        });
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ((ViewHolder) holder).mItemBridgeAdapter.setAdapter(((ListRow) item).getAdapter());
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ((ViewHolder) holder).mItemBridgeAdapter.setAdapter(null);
        super.onUnbindRowViewHolder(holder);
    }
}
