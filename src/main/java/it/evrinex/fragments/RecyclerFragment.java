/*
 * Shows a vertical RecyclerView inside a SwipeRefreshLayout, starting with an EmptyRecyclerAdapter
 * placeholder and with swipe-to-refresh turned off. The final onViewCreated does this setup, then
 * passes control down a chain of onViewCreated overloads ending in the abstract one that
 * subclasses implement. Swipe refresh is turned on only by setSwipeRefreshListener, whose generic
 * form also wraps a Volley listener so the spinner stops on either a response or an error before
 * the call is forwarded.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.BaseFragment;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;
import it.evrinex.util.ListenerAdapter;

public abstract class RecyclerFragment<T extends ConnectivityManager> extends BaseFragment<T> {
	
	private RecyclerView recyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recycler, container, false);
	}
	
	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		
		// The list view is optional; if the layout lacks it, recyclerView stays null and
		// setAdapter does nothing.
		if((recyclerView = (RecyclerView) v.findViewById(android.R.id.list)) != null){
			recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
			// The placeholder marks that no real adapter is set yet; RecyclerFragmentWithCache
			// checks for it.
			recyclerView.setAdapter(new EmptyRecyclerAdapter());
		}
		
		// Retrieve the SwipeRefreshLayout instance
	    mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);

	    if(mSwipeRefreshLayout != null) {
			// just disable it everywhere except where explicitly asked for swipe refresh
	    	mSwipeRefreshLayout.setEnabled(false);
		}
		
		// Chains to the three-argument hook, which in turn calls the abstract two-argument one.
		onViewCreated(v, recyclerView, savedInstanceState);
	}
	
	public void setAdapter(RecyclerView.Adapter adapter){
		if(recyclerView != null){
			recyclerView.setAdapter(adapter);
		}
	}
	
	@CallSuper
	protected void onViewCreated(View v, RecyclerView recyclerView, Bundle savedInstanceState) {
		onViewCreated(recyclerView, savedInstanceState);
	}
	
	protected abstract void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState);

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * Needs the layout to contain swipeRefreshLayout, since mSwipeRefreshLayout is used without a
	 * null check here.
	 */
	public final void setSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		// explicitely enable it here
		mSwipeRefreshLayout.setEnabled(true);
		// Setup refresh listener which triggers new data loading
		mSwipeRefreshLayout.setOnRefreshListener(listener);
	}
	
	/**
	 * The listener is both the refresh trigger and the Volley result handler; the returned wrapper
	 * should be given to the request so that the spinner is cleared before the listener sees the
	 * result.
	 */
	public final <P, Z extends Response.Listener<P> & Response.ErrorListener, T extends Response.Listener<P> & Response.ErrorListener & SwipeRefreshLayout.OnRefreshListener> Z setSwipeRefreshListener(T listener) {
		setSwipeRefreshListener((SwipeRefreshLayout.OnRefreshListener) listener);
		
		return (Z) new ListenerAdapter<P>(this.getClass()) {
			@Override
			public void onResponse(P object) {
				RecyclerFragment.this.setSwipeRefreshing(false);
				listener.onResponse(object);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				RecyclerFragment.this.setSwipeRefreshing(false);
				listener.onErrorResponse(error);
			}
		};
	}

	/**
	 * Same precondition as setSwipeRefreshListener: the layout must provide the
	 * SwipeRefreshLayout.
	 */
	public void setSwipeRefreshing(boolean refreshing) {
		mSwipeRefreshLayout.setRefreshing(refreshing);
	}
	
	/**
	 * Bundles a ListenerAdapter with OnRefreshListener so one object meets the bounds of the
	 * generic setSwipeRefreshListener. Being an inner class, each instance needs an enclosing
	 * fragment.
	 */
	public abstract class SwipeAdapter<T> extends ListenerAdapter<T> implements SwipeRefreshLayout.OnRefreshListener {
		public SwipeAdapter(Class<?> objectClass){
			super(objectClass);	
		}

		public SwipeAdapter(String objectClassName) {
			super(objectClassName);
		}
	}
}
