/*
 * Hosts a ViewPager under a scrollable, centered TabLayout with an elevation, both looked up in
 * the fragment's inflated layout. Subclasses hand their PagerAdapter to setAdapter once the view
 * exists, and the tabs are then built from that pager.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.BaseFragment;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;

public class PagerWithSlidingTabsFragment<T extends ConnectivityManager> extends BaseFragment<T> {
	
	private TabLayout tabLayout;
    private ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pager_with_sliding_tabs, container, false);
	}
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		
		// The layout must define views with the framework ids tabs and tabcontent; both are used
		// without null checks.
		tabLayout = (TabLayout) v.findViewById(android.R.id.tabs);
		viewPager = (ViewPager) v.findViewById(android.R.id.tabcontent);

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		
		ViewCompat.setElevation(tabLayout, getResources().getDimensionPixelSize(R.dimen.design_appbar_elevation));
	}
	
	/**
	 * Call only after onViewCreated has assigned both views. The adapter is attached first so
	 * setupWithViewPager can build one tab per page of it.
	 */
	protected final void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Just a proxy for the ViewPager's getAdapter();
	 * 
	 * @return the Adapter
	 */
	protected final PagerAdapter getPagerAdapter() {
		return viewPager.getAdapter();
	}

	public final TabLayout getTabLayout() {
		return tabLayout;
	}
}
