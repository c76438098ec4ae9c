/*
 * Lists the user's recently watched items and lets them be deleted one at a time or, in edit mode,
 * by multi-select. init fetches the list through the connectivity manager, builds a new Adapter
 * over the response, installs it and then reports the page to the tracking facade, which calls
 * back into onTrack to fill in the parameters. Every delete request reports back to
 * serviceResponseListener, which runs init again whether the server answered or failed. The
 * edit-menu callbacks (setEditing, selectAll, deselectAll, delete, deleteAll) only act once the
 * first response has set the adapter field.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithSelector;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.menu.EditMenuAction;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.UserApiAdapter;
import it.evrinex.playrai.util.WebTreekHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's recently watched items with an edit mode for multi-select delete, and reports
 * the page to CaldaLin each time the list loads.
 */
public class LastSeenFragment extends RecyclerFragment<RaiConnectivityManager> implements EditMenuAction.SelectionListener, CaldaLinFacade.CustomTracker {
    /**
     * Set on each successful load in init and null until then; the edit-menu callbacks check it
     * before acting, and delete reads the selection from it after the view has already been
     * switched to an empty adapter.
     */
    private Adapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_services, container, false);
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedState) {
        init();
    }

    private void init() {
        // Runs when the view is created and again after every delete request, so each pass
        // replaces the adapter with a fresh one over the server's current list.
        getConnectivityManager().getLastSeens(new UserApiAdapter<UserLastSeens>(getClass()) {
            @Override
            public void onResponse(UserLastSeens response) {
                if (Application.isTablet()) {
                    // keep the editing state across the reload
                    boolean editing = adapter != null && adapter.isEditing();
                    // Tablets lay the items out horizontally with 3 passed as the span; phones get
                    // a plain vertical list.
                    RecyclerViewHelper.setupForHorizonalLayout(getRecyclerView(), 3);
                    adapter = new Adapter(response);
                    setAdapter(adapter);
                    adapter.setEditing(editing);
                } else {
                    setAdapter(adapter = new Adapter(response));
                    RecyclerViewHelper.setupForVerticalLayout(getRecyclerView());
                }
                // Tracking runs only after a successful load, so onTrack is called once per
                // reload, including the reload after each delete.
                Application.getCaldaLinFacade().trackPage(LastSeenFragment.this);
            }
        });
    }

    /**
     * Shared by every remove request; reloading on error as well as on success puts back the list
     * that delete or deleteAll had swapped for an empty adapter.
     */
    private final UserApiAdapter<ServiceResponse> serviceResponseListener = new UserApiAdapter<ServiceResponse>(getClass()) {

        @Override
        public void onResponse(ServiceResponse response) {
            init();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            init();
        }
    };

    /**
     * Binds one LastSeen per row; selection and edit state come from the superclass, and the
     * Listener side lets the delete popup remove a single entry.
     */
    public class Adapter extends BaseRecycleViewAdapterWithSelector implements UserApi.Listener<ServiceResponse>, Listener {

        private final UserLastSeens userLastSeens;
        private int index;

        public Adapter(UserLastSeens userLastSeens) {
            super();
            this.userLastSeens = userLastSeens;
        }

        @Override
        public int getItemViewType(int i) {
            return R.layout.adapter_last_seen;
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int i) {
            super.onBindViewHolder(holder, i);
            // Captured as final so the close-icon click below confirms deletion of the entry bound
            // here, not whatever the holder shows after it is recycled.
            final UserLastSeens.LastSeen lastSeen = userLastSeens.get(i);
            RaiConnectivityManager connectivityManager = getConnectivityManager();
            holder.getTextView(R.id.title).setText(userLastSeens.get(i).getName());
            connectivityManager.loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), lastSeen.getImage());
            holder.getTextView(R.id.subtitle).setText(userLastSeens.get(i).getSubtitle());

            holder.getImageView(R.id.icon_close).setVisibility(View.VISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.getImageView(R.id.icon_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the confirmation popup as a child fragment inside the popup container;
                    // adding it to the back stack lets the back key close it without deleting
                    // anything.
                    getChildFragmentManager().beginTransaction().add(R.id.popup, PoupupConfirmContentDelete.instantiate(LastSeenFragment.this.getContext(), PoupupConfirmContentDelete.class.getCanonicalName(), PoupupConfirmContentDelete.createArguments(lastSeen))).addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return userLastSeens.size();
        }

        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View itemView, int position) {
            // In edit mode a tap toggles selection through the superclass; otherwise it opens the
            // episode, which requires the hosting context to be an OnlineHomeActivity or the cast
            // throws ClassCastException.
            if (isEditing()) {
                super.onItemClick(holder, itemView, position);
            } else {
                UserLastSeens.LastSeen hit = userLastSeens.get(position);
                ((OnlineHomeActivity) itemView.getContext()).getFlowManager().open(new LinkToEpisode(hit));
            }
        }

        protected String[] getSelectedIds() {
            // Reads through the outer adapter field rather than this instance; it walks every
            // position and keeps the ids of selected ones in list order, so with four items and
            // positions 1 and 3 selected the result holds those two ids.
            int itemCount = adapter.getItemCount();
            List<String> ids = new ArrayList<String>(itemCount);
            for (int k = 0; k < itemCount; k++) {
                if (adapter.isSelected(k)) {
                    ids.add(adapter.userLastSeens.get(k).getId());
                }
            }
            return ids.toArray(new String[ids.size()]);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }

        @Override
        public void onResponse(ServiceResponse response) {
            userLastSeens.getChildren().remove(index);
            notifyDataSetChanged();
        }

        @Override
        public void onEntryRemoved(UserLastSeens.LastSeen lastSeen) {
            int i = -1;
            // Finds the entry by equality; if it is no longer in the list nothing is removed or
            // notified, and otherwise only that one row is animated out.
            if ((i = userLastSeens.getChildren().indexOf(lastSeen)) != -1) {
                userLastSeens.getChildren().remove(i);
                notifyItemRemoved(i);
            }
        }

        @Override
        public void whenUserNotLogged() {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.last_visit);
    }


    public interface Listener {
        void onEntryRemoved(UserLastSeens.LastSeen lastSeen);
    }

    @Override
    public boolean setEditing(boolean editing) {
        // Returns false while no list has loaded yet, so the caller can tell the request had no
        // effect.
        if (adapter != null) {
            adapter.setEditing(editing);
            return true;
        }
        return false;
    }

    @Override
    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    @Override
    public void deselectAll() {
        if (adapter != null) {
            adapter.deselectAll();
        }
    }

    @Override
    public boolean delete() {
        if (adapter != null) {
            // With every item selected the cheaper remove-all request is used and true is
            // returned; a partial delete returns false.
            if (adapter.isAllSelected()) {
                return deleteAll();
            } else {
                // The list is blanked while the request runs; getSelectedIds still works because
                // it reads the old adapter kept in the field, and the listener reloads when the
                // server replies.
                setAdapter(new EmptyRecyclerAdapter());
                getConnectivityManager().removeLastSeen(adapter.getSelectedIds(), serviceResponseListener);
            }
        }
        return false;
    }

    @Override
    public boolean deleteAll() {
        if (adapter != null) {
            setAdapter(new EmptyRecyclerAdapter());
            getConnectivityManager().removeAllLastSeen(serviceResponseListener);
            return true;
        } else
            return false;
    }

    @Override
    public void onTrack(TrackingParameter p) {
        // User information is always added; the page, category and activity-name parameters are
        // added only when the arguments carry a menu item, whose subtype and URL supply the
        // values.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), p);
        if (Menu.getItem(getArguments()) != null) {
            p.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            p.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());

            WebTreekHelper.generateActivityName(p, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));
        }
    }

    /**
     * Returns null until the first load has finished.
     */
    public Adapter getAdapter(){
        return adapter;
    }

}
