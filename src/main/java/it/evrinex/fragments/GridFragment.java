/*
 * Shows a leanback vertical grid as the page a browse fragment displays for a row. It holds the
 * presenter, click listener, adapter and selected position until the grid's view holder exists.
 * Each setter stores its value and applies it at once if the holder is live. onCreateView replays
 * the stored adapter and selection, and onDestroyView unbinds and drops the holder, so setters
 * only store again until the next view.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.v17.leanback.app.BrowseSupportFragment;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import it.evrinex.BaseFragment;
import it.evrinex.connectivity.ConnectivityManager;

/**
 * A TV page of items in a vertical grid, made by the grid presenter, that a browse fragment shows
 * as the page of a row. The presenter and adapter may be set before the view exists.
 */
public class GridFragment<T extends ConnectivityManager> extends BaseFragment<T> implements BrowseSupportFragment.MainFragmentAdapterProvider {

    private final BrowseSupportFragment.MainFragmentAdapter<GridFragment<T>> mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);
    private VerticalGridPresenter gridPresenter;
    private VerticalGridPresenter.ViewHolder gridViewHolder;
    private ObjectAdapter adapter;
    private OnItemViewClickedListener onItemViewClickedListener;
    /**
     * -1 means no selection was requested; onCreateView applies only values of 0 or more.
     */
    private int selectedPosition = -1;

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        this.gridPresenter = gridPresenter;
        // Passes on a listener stored earlier, so one set before the presenter is not lost.
        gridPresenter.setOnItemViewClickedListener(onItemViewClickedListener);
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
        if (gridPresenter != null) {
            gridPresenter.setOnItemViewClickedListener(listener);
        }
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        if (gridViewHolder != null) {
            // A live holder means onCreateView already used the presenter, so the grid is rebound
            // at once.
            gridPresenter.onBindViewHolder(gridViewHolder, adapter);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (gridViewHolder != null) {
            gridViewHolder.getGridView().setSelectedPosition(position);
        }
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The presenter must be set before the view is created, since it is used here without a
        // null check.
        gridViewHolder = gridPresenter.onCreateViewHolder(root);
        root.addView(gridViewHolder.view);
        if (adapter != null) {
            gridPresenter.onBindViewHolder(gridViewHolder, adapter);
        }
        if (selectedPosition >= 0) {
            gridViewHolder.getGridView().setSelectedPosition(selectedPosition);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before clearing the holder; once it is null, setAdapter and setSelectedPosition
        // only store their values.
        gridPresenter.onUnbindViewHolder(gridViewHolder);
        gridViewHolder = null;
        super.onDestroyView();
    }
}
