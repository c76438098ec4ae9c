/*
 * Base for the home page's outer list: each row uses one landscape layout and holds a nested
 * vertical linear list, and all of them share the recycled-view pool given to the constructor. Row
 * clicks do nothing.
 */
package it.evrinex.playrai.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithNested;

public abstract class HomePageFragmentAdapter extends BaseRecycleViewAdapterWithNested {

    @LayoutRes
    private final static int layoutId = R.layout.adapter_home_page_landscape;

    public HomePageFragmentAdapter(RecyclerView.RecycledViewPool pool) {
        super(pool);
        // Lets the shared pool keep up to 30 spare views of the row layout for reuse.
        pool.setMaxRecycledViews(layoutId, 30);
    }

    @Override
    protected final RecyclerView.LayoutManager getNestedLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public final void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View content, int adapterPosition) {

    }

    @Override
    public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return layoutId;
    }

}
