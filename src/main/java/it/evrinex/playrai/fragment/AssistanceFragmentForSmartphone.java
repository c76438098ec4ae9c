/*
 * Lists assistance topics on phones. Each row shows a key of the configuration's assistance map,
 * and tapping a row starts the assistance web-view activity with that key's value as the
 * "assistance_url" extra. The fragment hides the search action, sets its title on resume and keeps
 * one adapter across view re-creation. As a tracking callback, it builds the page name from the
 * menu item in its arguments.
 */
package it.evrinex.playrai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.AssistanceWebViewActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AssistanceFragmentForSmartphone extends BaseFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

	public AssistanceFragmentForSmartphone() {
		super();
	}

	private int faqPosition;
	private MenuItem searchMenuItem;
	private boolean firstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the search item would stay visible.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Assumes the host's menu defines action_search.
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(false);
	}

	private Adapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
		// The adapter field outlives the view while the fragment instance lives, so a re-created
		// view reuses it instead of reading the map again. Both branches attach it to the new
		// RecyclerView.
		if (null == adapter) {
			adapter = new Adapter(Configuration.getAssistanceMap());
			recyclerView.setAdapter(adapter);
		} else {
			recyclerView.setAdapter(adapter);

		}
		RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Makes the window resize its content when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return inflater.inflate(R.layout.fragment_policy_s, container, false);
	}

	/**
	 * Rows map by position to map entries. A LinkedHashMap iterates in insertion order, so its key
	 * list and value list line up index for index.
	 */
	private final class Adapter extends BaseRecycleViewAdapterWithHolder{
		private final LinkedHashMap policyMap;

		public TextView mTextView;
		public int mPosition;
		public ViewHolder mHolder;

		public Adapter(LinkedHashMap policyMap) {
			this.policyMap = policyMap;
		}

		@Override
		public int getItemViewType(int position) {
			// Every row has the same layout; its resource id is returned as the only view type.
			return R.layout.adapter_expandable_section_header;
		}

		@Override
		public int getItemCount() {
			return policyMap.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			// Copies the key set into a new list on each bind so it can be indexed. With keys A,
			// B, C, position 1 shows B.
			holder.getTextView(android.R.id.text1).setText(new ArrayList<String>(policyMap.keySet()).get(position).toString());
		}
		@Override
		protected void onItemClick(ViewHolder holder, View aView, int position) {
			super.onItemClick(holder, aView, position);

			Intent intentAssistance = new Intent(getActivity(), AssistanceWebViewActivity.class);

			// Takes the value at the same index as the key shown on the row. With entries A→u1 and
			// B→u2, tapping row 1 sends u2.
			intentAssistance.putExtra("assistance_url", new ArrayList<String>(policyMap.values()).get(position).toString());

			// With no activity attached, the no-content dialog is shown through the context
			// instead.
			if (getActivity() != null) getActivity().startActivity(intentAssistance);
			else {
				OpsFragment.newInstanceForNoContent().show(getContext());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(getResources().getString(R.string.assistance));
	}


	@Override
	public void onTrack(TrackingParameter trackingParameter) {
		// The menu item is read from the fragment arguments, so the fragment must be created with
		// a bundle that Menu.getItem can read. The page name is computed twice: once for the debug
		// log and once for the tracker.
		Log.d("PlayRai","webTrack: "+ParseUtils.getWebTrackPage(it.evrinex.playrai.model.menu.Menu.getItem(getArguments()).getUrl(), false));
		// Attaches the current user's information to the tracking parameters before the activity
		// name is generated.
		DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
		WebTreekHelper.generateActivityName(trackingParameter,ParseUtils.getWebTrackPage(it.evrinex.playrai.model.menu.Menu.getItem(getArguments()).getUrl(), false));
	}


}
