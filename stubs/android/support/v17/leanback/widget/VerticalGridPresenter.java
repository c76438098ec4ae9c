// Stand-in for leanback-v17 (not served at any version): presents an ObjectAdapter as a vertical grid of
// the given number of columns; item clicks go to its OnItemViewClickedListener.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

public class VerticalGridPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        final VerticalGridView gridView;
        final ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter();

        public ViewHolder(VerticalGridView gridView) {
            super(gridView);
            this.gridView = gridView;
        }

        public VerticalGridView getGridView() {
            return gridView;
        }
    }

    private final int focusZoomFactor;
    /**
     * Defaults to one column here; leanback throws an IllegalStateException when it makes the view
     * unless the number of columns was set. Its setNumberOfColumns also rejects negative values,
     * which this stub accepts.
     */
    private int numberOfColumns = 1;
    private OnItemViewClickedListener onItemViewClickedListener;

    public VerticalGridPresenter() {
        this(FocusHighlight.ZOOM_FACTOR_MEDIUM);
    }

    public VerticalGridPresenter(int focusZoomFactor) {
        this.focusZoomFactor = focusZoomFactor;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public final void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        VerticalGridView gridView = new VerticalGridView(parent.getContext());
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setNumColumns(numberOfColumns);
        ViewHolder vh = new ViewHolder(gridView);
        if (focusZoomFactor != FocusHighlight.ZOOM_FACTOR_NONE) {
            vh.itemBridgeAdapter.setFocusHighlight(new ZoomFocusHighlight(focusZoomFactor, true));
        }
        vh.itemBridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(final ItemBridgeAdapter.ViewHolder itemHolder) {
                itemHolder.itemView.setFocusable(true);
                itemHolder.getPresenter().setOnClickListener(itemHolder.getViewHolder(), v -> {
                    if (onItemViewClickedListener != null) {
                        onItemViewClickedListener.onItemClicked(itemHolder.getViewHolder(), itemHolder.getItem(), null, null);
                    }
                });
            }
        });
        gridView.setAdapter(vh.itemBridgeAdapter);
        return vh;
    }

    /** The item is the ObjectAdapter to show. */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((ViewHolder) viewHolder).itemBridgeAdapter.setAdapter((ObjectAdapter) item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).itemBridgeAdapter.setAdapter(null);
    }
}
