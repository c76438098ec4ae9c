/*
 * Keeps the last adapter passed to setAdapter in a field that outlives the view, so a recreated
 * view gets the same adapter back instead of a new one. When the view is built, onCreateAdapter
 * runs only if nothing is cached; otherwise the cached adapter is reattached.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.connectivity.ConnectivityManager;

public class RecyclerFragmentWithCache<T extends ConnectivityManager> extends RecyclerFragment<T> {
	
	private RecyclerView.Adapter adapter;
	
	@CallSuper
	@Override
	protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {}

	@CallSuper
	@Override
	protected void onViewCreated(View v, RecyclerView recyclerView, Bundle savedInstanceState) {
		super.onViewCreated(v, recyclerView, savedInstanceState);
		
		// The parent has just installed the EmptyRecyclerAdapter placeholder; any other adapter
		// here means one was set outside onCreateAdapter, which is rejected.
		if(getRecyclerView().getAdapter() instanceof EmptyRecyclerAdapter){
			if(adapter == null){
				onCreateAdapter();
			} else {
				setAdapter(adapter);
			}
		} else {
			throw new RuntimeException("Create adapter in create adapter method to propery handle the cache");
		}
	}
	
	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	/**
	 * Subclasses should build their adapter here and pass it to setAdapter so that it is cached.
	 */
	protected void onCreateAdapter(){
		
	}
}
