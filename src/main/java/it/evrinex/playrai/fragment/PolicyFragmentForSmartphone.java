/*
 * Shows the configuration's policies as a plain vertical list on smartphones. Tapping a row opens
 * AssistanceWebViewActivity, passing the policy URL under the "assistance_url" extra. As a
 * CaldaLin custom tracker it also supplies page tracking parameters.
 */
package it.evrinex.playrai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import it.evrinex.playrai.model.Policy;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;

public class PolicyFragmentForSmartphone extends BaseFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_policy_s, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list stays empty until the configuration response arrives; that response then
        // creates the adapter and sets the layout.
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                final Adapter adapter = new Adapter(configuration.getPolicies());
                recyclerView.setAdapter(adapter);
                RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
            }
        });
    }

    /**
     * Binds each policy's name into a section-header row; a tap opens that policy's URL.
     */
    private final class Adapter extends BaseRecycleViewAdapterWithHolder {

        private final ArrayList<Policy> policies;

        public Adapter(ArrayList<Policy> policies) {
            this.policies = policies;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same header layout, so the layout id also serves as the single
            // view type.
            return R.layout.adapter_expandable_section_header;
        }

        @Override
        public int getItemCount() {
            return policies.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.getTextView(android.R.id.text1).setText(policies.get(position).getName());
        }

        @Override
        protected void onItemClick(ViewHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            final Intent intent = new Intent(getActivity(), AssistanceWebViewActivity.class);
            intent.putExtra("assistance_url", policies.get(position).getUrl());
            // Starts the activity only while the fragment is attached; otherwise it shows the
            // no-content message.
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            } else {
                OpsFragment.newInstanceForNoContent().show(getContext());
            }
        }
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // User information is always added, while the page parameters need a Menu item in the
        // fragment's arguments.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        if (Menu.getItem(getArguments()) != null) {
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());
            // The activity name is built from the page taken from the menu item's URL.
            WebTreekHelper.generateActivityName(trackingParameter, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the privacy policy title on every resume, so another screen's title does not
        // remain.
        getActivity().setTitle(getResources().getString(R.string.privacy_policy));
    }

}
