/*
 * Serves as an abstract nested-list adapter base in which every row uses the landscape themes
 * layout and each nested list scrolls vertically. Row clicks are ignored and the click handler
 * cannot be overridden.
 */
package it.evrinex.playrai.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithNested;

public abstract class ThemesPageFragmentAdapter extends BaseRecycleViewAdapterWithNested {

	@LayoutRes
	private final static int layoutId = R.layout.adapter_themes_page_landscape;

	public ThemesPageFragmentAdapter(RecyclerView.RecycledViewPool pool) {
		super(pool);
		// The shared pool holds up to 30 recycled views of this layout, matching the single type
		// getItemViewType returns.
		pool.setMaxRecycledViews(R.layout.adapter_themes_page_landscape, 30);
	}

	@Override
	protected final RecyclerView.LayoutManager getNestedLayoutManager(RecyclerView nestedRecyclerView) {
		return new LinearLayoutManager(nestedRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
	}

	@Override
	public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
	}

	@Override
	public final void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View v, int p) {
	}

	@Override
	public int getItemViewType(int position) {
		return layoutId;
	}
}
