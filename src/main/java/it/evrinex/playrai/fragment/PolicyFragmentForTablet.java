/*
 * Shows the configuration's policies in a single-selection list on tablets. Each row's text color
 * follows its selected state, and the row's second text and group indicator are hidden. Tapping a
 * row opens AssistanceWebViewActivity with the policy URL under "assistance_url". As a CaldaLin
 * custom tracker, onTrack adds user information and, when the arguments hold a Menu item, page
 * parameters.
 */
package it.evrinex.playrai.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import it.evrinex.playrai.model.Policy;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;

public class PolicyFragmentForTablet extends BaseFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * The empty state set matches the selector's default entry; the other array matches its
     * selected entry.
     */
    private static final int[] NORMAL_STATE = {};
    private static final int[] SELECTED_STATE = {android.R.attr.state_selected};
    /**
     * Held only for callers of its getter and setter; the adapter keeps its own selection.
     */
    private int selectedIndex;
    /**
     * Loaded in onViewCreated, before the configuration request, so it is ready by the time any
     * row is bound.
     */
    private ColorStateList textColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_policy_t, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textColor = Application.getInstance().getResources().getColorStateList(R.color.expandable_listview_selector);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                // A new adapter is made for each configuration response, and the list stays empty
                // until one arrives.
                final Adapter adapter = new Adapter(configuration.getPolicies());
                recyclerView.setAdapter(adapter);
                RecyclerViewHelper.setupForVerticalLayout(recyclerView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getResources().getString(R.string.privacy_policy));
    }

    private final class Adapter extends BaseRecycleViewAdapterWithSelector {

        private final ArrayList<Policy> policies;

        public Adapter(ArrayList<Policy> policies) {
            this.policies = policies;
            // Editing mode with single selection lets a tap mark exactly one row, which drives the
            // color on bind.
            setEditing(true);
            setAllowMultiSelection(false);
        }

        @Override
        public int getItemViewType(int position) {
            // Reuses the group row layout of an expandable list, which is why the second text and
            // the indicator are hidden when a row is bound.
            return R.layout.adapter_exp_list_item_group;
        }

        @Override
        public int getItemCount() {
            return policies.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final TextView textView = holder.getTextView(android.R.id.text1);
            textView.setText(policies.get(position).getName());
            // Picks the selected color when the view is selected and the default color otherwise;
            // 0 is used when the selector has no match.
            textView.setTextColor(textColor.getColorForState(textView.isSelected() ? SELECTED_STATE : NORMAL_STATE, 0));
            holder.getTextView(android.R.id.text2).setVisibility(View.GONE);
            holder.getImageView(R.id.group_indicator).setVisibility(View.GONE);
        }

        @Override
        protected void onItemClick(ViewHolder holder, View view, int position) {
            // The parent call runs first, so the selection changes before the web page opens.
            super.onItemClick(holder, view, position);
            final Intent intent = new Intent(getActivity(), AssistanceWebViewActivity.class);
            intent.putExtra("assistance_url", policies.get(position).getUrl());
            // Without an attached activity the no-content message is shown instead.
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            } else {
                OpsFragment.newInstanceForNoContent().show(getContext());
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // Same tracking as the other policy screens: user information always, and page parameters
        // only when a Menu item is present.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        if (Menu.getItem(getArguments()) != null) {
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());
            WebTreekHelper.generateActivityName(trackingParameter, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));
        }
    }
}
