/*
 * Holder adapter showing one adapter_empty item when indeterminate and nothing otherwise. It
 * forces auto-measure on while attached.
 */
package it.evrinex.adapter;

import android.support.v7.widget.RecyclerView;

import it.evrinex.library.R;

public final class EmptyRecyclerAdapter extends BaseRecycleViewAdapterWithHolder {

    private int size;
    private boolean oldAutoMeasureEnabled;

    public EmptyRecyclerAdapter() {
        this(true);
    }

    /**
     * Indeterminate true gives one placeholder item; false gives none.
     */
    public EmptyRecyclerAdapter(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_empty;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // The previous setting is saved and restored on detach. If no layout manager is set,
            // the field stays false.
            oldAutoMeasureEnabled = layoutManager.isAutoMeasureEnabled();
            layoutManager.setAutoMeasureEnabled(true);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setAutoMeasureEnabled(oldAutoMeasureEnabled);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.size = indeterminate? 1 : 0;
        // Each change refreshes the whole list, so the placeholder appears or disappears at once.
        notifyDataSetChanged();
    }
}
