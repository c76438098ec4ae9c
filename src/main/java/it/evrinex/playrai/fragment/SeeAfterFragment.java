/*
 * Lists the user's saved "see after" entries and supports edit-mode selection, deletion and page
 * tracking. init requests the list and rebuilds the adapter on each response, using a three-row
 * horizontal layout on tablets and a vertical one otherwise. The rebuild keeps the previous edit
 * state and then tracks the page. delete and deleteAll show an empty adapter and send a removal
 * request, and serviceResponseListener calls init again whether that request succeeds or fails.
 * Tapping an entry opens its episode when it has a video and otherwise shows an info popup.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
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
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.UserApiAdapter;
import it.evrinex.playrai.util.WebTreekHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing a saved 'SeeAfter' list
 */
public class SeeAfterFragment extends RecyclerFragment<RaiConnectivityManager> implements EditMenuAction.SelectionListener, CaldaLinFacade.CustomTracker {



    /**
     * Each bind overwrites this, so it holds the play icon of the most recently bound row.
     */
    private ImageView iconPlay;

    /**
     * Callback for removing a single entry; Adapter implements it by dropping the matching child
     * and notifying the removal.
     */
    public interface Listener {
        void onEntryRemoved(UserSeeAfters.SeeAfter seeAfter);
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Guarda Dopo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_user_services, container, false);

        return v;
    }

    /**
     * This returns false while no list has loaded yet, because the adapter is created only in
     * init's response.
     */
    @Override
    public boolean setEditing(boolean editing) {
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

    /**
     * When every item is selected, this delegates to deleteAll's single remove-all request.
     * Otherwise it sends the selected ids and returns false, so true comes only from the deleteAll
     * path.
     */
    @Override
    public boolean delete() {
        if (adapter != null) {
            if (adapter.isAllSelected()) {
                return deleteAll();
            }

            // Only the displayed adapter is replaced; the adapter field still holds the old one,
            // so getSelectedIds on the next line still reads the previous selection.
            setAdapter(new EmptyRecyclerAdapter());
            getConnectivityManager().removeSeeAfter(adapter.getSelectedIds(), serviceResponseListener);
        }
        return false;
    }

    @Override
    public boolean deleteAll() {
        if (adapter != null) {
            setAdapter(new EmptyRecyclerAdapter());
            getConnectivityManager().removeAllSeeAfter(serviceResponseListener);
            return true;
        }
        return false;
    }

    private Adapter adapter;
    /**
     * Both outcomes reload the list, so the empty placeholder set by delete or deleteAll is always
     * replaced after the request finishes.
     */
    private final UserApiAdapter<ServiceResponse>
            serviceResponseListener = new UserApiAdapter<ServiceResponse>(getClass()) {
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
     * Each call issues a fresh request; on error, the base listener handles it and the current
     * adapter stays in place.
     */
    private void init() {
        getConnectivityManager().getSeeAfters(new UserApiAdapter<UserSeeAfters>(getClass()) {
            @Override
            public void onResponse(UserSeeAfters response) {


                if (Application.isTablet()) {
                    // The edit state is read from the old adapter before it is replaced, so edit
                    // mode persists across reloads, including the reload after a deletion.
                    boolean editing = adapter != null && adapter.isEditing();
                    RecyclerViewHelper.setupForHorizonalLayout(getRecyclerView(), 3);

                    setAdapter(adapter = new Adapter(response));
                    adapter.setEditing(editing);
                }else{
                    boolean editing = adapter != null && adapter.isEditing();
                    RecyclerViewHelper.setupForVerticalLayout(getRecyclerView());

                    setAdapter(adapter = new Adapter(response));
                    adapter.setEditing(editing);
                }
                // The page is tracked after every successful load, including reloads triggered by
                // deletions.
                Application.getCaldaLinFacade().trackPage(SeeAfterFragment.this);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

            }
        });
    }

    /**
     * User information is always attached; page and category parameters are added only when the
     * arguments carry a menu item.
     */
    @Override
    public void onTrack(TrackingParameter param) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), param);
        if (Menu.getItem(getArguments()) != null) {

            param.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            param.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());

            WebTreekHelper.generateActivityName(param, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));

        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Binds the saved entries and inherits selection and edit handling from its base class. It
     * also acts as the response listener for single-entry removals.
     */
    public class Adapter extends BaseRecycleViewAdapterWithSelector
            implements UserApi.Listener<ServiceResponse>, Listener {

        private final UserSeeAfters userSeeAfters;

        public Adapter(UserSeeAfters userSeeAfters) {
            this.userSeeAfters = userSeeAfters;
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int index) {
            super.onBindViewHolder(holder, index);



            // The last bound position is recorded here, and onResponse removes the child at this
            // position.
            this.index = index;
            final UserSeeAfters.SeeAfter seeAfter = userSeeAfters.get(index);




            RaiConnectivityManager connectivityManager = getConnectivityManager();

            int hasVideo = seeAfter.hasVideo() ? View.VISIBLE : View.GONE;
            iconPlay = holder.getImageView(R.id.icon_play);
            iconPlay.setVisibility(hasVideo);


            // BINDING VIEW HOLDER ELEMENTS
            holder.getTextView(android.R.id.text1).setText(userSeeAfters.get(index).getName());
            holder.getTextView(android.R.id.text2).setText(userSeeAfters.get(index).getSubtitle());
            connectivityManager.loadImageLandscape(holder.getNetworkImageView(android.R.id.background), seeAfter.getImage());


            // DELETE SECTION
            holder.getImageView(R.id.icon_close).setVisibility(View.VISIBLE);
            // The confirmation popup is added to the child fragment manager's popup container and
            // to the back stack, so pressing back dismisses it.
            holder.getImageView(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChildFragmentManager().beginTransaction().add(R.id.popup,
                            PoupupConfirmContentDelete.instantiate(
                                    getContext(),
                                    PoupupConfirmContentDelete.class.getCanonicalName(),
                                    PoupupConfirmContentDelete.createArguments(seeAfter))).addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return userSeeAfters.size();
        }

        /**
         * In edit mode a click only toggles selection through the base class and never navigates.
         */
        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, int position) {

            // if we're editing go on to manage the selection
            if (isEditing()) {
                super.onItemClick(holder, view, position);
            }
            else {
                if (userSeeAfters.get(position).hasVideo()) {
                    UserSeeAfters.SeeAfter selectedSeeAfter = userSeeAfters.get(position);
                    ((OnlineHomeActivity) view.getContext()).getFlowManager().open(new LinkToEpisode(selectedSeeAfter));
                }
                else {
                    getChildFragmentManager().beginTransaction().add(R.id.popup,
                            PopupInfoFragment.instantiate(
                                    getContext(),
                                    PopupInfoFragment.class.getCanonicalName(),
                                    PopupInfoFragment.createArguments(getResources().getString(R.string.content_not_avalable)))).addToBackStack(null).commit();
                }
            }
        }

        /**
         * Matching uses indexOf on the children list, so it depends on SeeAfter equality; an entry
         * that is not found leaves the list untouched.
         */
        @Override
        public void onEntryRemoved(UserSeeAfters.SeeAfter seeAfter) {

            int index;
            if ((index = userSeeAfters.getChildren().indexOf(seeAfter)) != -1) {
                userSeeAfters.getChildren().remove(index);
                notifyItemRemoved(index);
            }
        }

        /**
         * The ids are collected through the outer adapter field rather than this instance; for
         * example, with three items and positions 0 and 2 selected, it returns two ids in position
         * order.
         */
        protected String[] getSelectedIds() {
            int itemCount = adapter.getItemCount();
            List<String> ids = new ArrayList<>(itemCount);
            for (int i = 0; i < itemCount; i++) {
                if (adapter.isSelected(i)) {
                    ids.add(adapter.userSeeAfters.get(i).getId());
                }
            }
            return ids.toArray(new String[ids.size()]);
        }

        private int index;

        @Override
        public void onResponse(ServiceResponse response) {
            userSeeAfters.getChildren().remove(index);
            notifyDataSetChanged();
        }

        @Override
        public void whenUserNotLogged() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        /**
         * Every row reports the same view type, equal to the landscape video layout resource id.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_video_landscape;
        }
    }
}
