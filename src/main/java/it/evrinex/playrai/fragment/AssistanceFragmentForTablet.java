/*
 * Lists assistance topics on tablets. It uses the same map-driven rows and the same launch of the
 * web-view activity with the "assistance_url" extra as the phone list. Rows use a selectable group
 * layout whose title colour follows the row's selected state. The adapter runs in single-selection
 * editing mode and reads colours from a state list loaded when the view is created. A new adapter
 * is built on each view creation. Tracking, title and hiding the search item work as in the phone
 * fragment.
 */
package it.evrinex.playrai.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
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
import it.evrinex.adapter.BaseRecycleViewAdapterWithSelector;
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

public class AssistanceFragmentForTablet extends BaseFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker{

	public AssistanceFragmentForTablet() { super(); }

	/**
	 * State sets for colour lookup. The empty set picks the list's default colour, and the set
	 * holding android:state_selected picks the selected colour.
	 */
	private static final int[] NORMAL_STATE = new int[]{};
	private static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
	private MenuItem searchMenuItem;

	/**
	 * Loaded in onViewCreated and read on every bind, so it must be set before any row is bound.
	 */
	private ColorStateList textColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return inflater.inflate(R.layout.fragment_policy_t, container, false);
	}

	private Adapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loaded before the adapter is attached, so the first binds can read it.
		textColor = Application.getInstance().getResources().getColorStateList(R.color.expandable_listview_selector);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
		// Unlike the phone list, a new adapter is created on every view creation and reads the
		// assistance map again.
		adapter = new Adapter(Configuration.getAssistanceMap());
		recyclerView.setAdapter(adapter);
		RecyclerViewHelper.setupForVerticalLayout(recyclerView);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(getResources().getString(R.string.assistance));
	}

	private final class Adapter extends BaseRecycleViewAdapterWithSelector {

		private final LinkedHashMap policyMap;

		public Adapter(LinkedHashMap policyMap) {
			this.policyMap = policyMap;
			// Set in the constructor so single-selection editing mode is in effect before the
			// first bind.
			setEditing(true);
			setAllowMultiSelection(false);
		}

		@Override
		public int getItemViewType(int position) {
			return R.layout.adapter_exp_list_item_group;
		}

		@Override
		public int getItemCount() {
			return policyMap.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			TextView titleTextView = holder.getTextView(android.R.id.text1);
			// Picks the colour from the view's current selected flag. A selected row gets the
			// state_selected colour and any other row the default; 0 is returned only if the list
			// has no matching entry.
			titleTextView.setTextColor(textColor.getColorForState(titleTextView.isSelected() ? SELECTED_STATE : NORMAL_STATE, 0));
			// The group layout's subtitle and expand indicator are hidden, so each row shows only
			// the topic title.
			holder.getTextView(android.R.id.text2).setVisibility(View.GONE);
			holder.getImageView(R.id.group_indicator).setVisibility(View.GONE);
			// The key is taken by position from a fresh copy of the key set, matching the value
			// used on click.
			titleTextView.setText(new ArrayList<String>(policyMap.keySet()).get(position).toString());
		}

		@Override
		protected void onItemClick(ViewHolder holder, View view, int position) {
			super.onItemClick(holder, view, position);

			Intent intentAssistance = new Intent(getActivity(), AssistanceWebViewActivity.class);
			// The value at the clicked position is the URL paired with the title shown on that
			// row.
			intentAssistance.putExtra("assistance_url", new ArrayList<String>(policyMap.values()).get(position).toString());
			if (getActivity() != null) getActivity().startActivity(intentAssistance);
			else {
				OpsFragment.newInstanceForNoContent().show(getContext());
			}
		}
	}

	@Override
	public void onTrack(TrackingParameter trackingParameter) {
		Log.d("PlayRai","webTrack: "+ParseUtils.getWebTrackPage(it.evrinex.playrai.model.menu.Menu.getItem(getArguments()).getUrl(), false));
		DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
		// Same page-name derivation as the debug log above, taken from the menu item's URL in the
		// arguments.
		WebTreekHelper.generateActivityName(trackingParameter,ParseUtils.getWebTrackPage(it.evrinex.playrai.model.menu.Menu.getItem(getArguments()).getUrl(), false));
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Set only through setSelectedIndex; it is 0 until then.
	 */
	private int selectedIndex;

	public void setSelectedIndex(int i) {
		selectedIndex = i;
	}
}
