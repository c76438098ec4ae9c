/*
 * Lists the user's favourite programmes, fetched from the connectivity manager, in a recycler
 * view, and lets the edit menu select, deselect and delete them. Loading happens in init, which
 * builds a fresh Adapter from each response and then tracks the page view. A delete first replaces
 * the list with an empty adapter and then asks the service to remove the chosen ids.
 * serviceResponseListener calls init on success and on error, so the list is reloaded whatever the
 * outcome. Adapter also implements Listener, whose onEntryRemoved drops a single entry locally
 * without a reload.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.menu.EditMenuAction;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.UserApiAdapter;
import it.evrinex.playrai.util.WebTreekHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends RecyclerFragment<RaiConnectivityManager> implements EditMenuAction.SelectionListener, CaldaLinFacade.CustomTracker {
    /**
     * The same background as the home page, reapplied each time the fragment resumes.
     */
    private static final Background BACKGROUND = HomePageFragment.BACKGROUND;
    private Adapter adapter;

    /**
     * Both outcomes reload the list, so it shows what the service actually kept and replaces the
     * empty placeholder set before the request.
     */
    private final UserApiAdapter<ServiceResponse> serviceResponseListener = new UserApiAdapter<ServiceResponse>(getClass()) {
        @Override
        public void onResponse(ServiceResponse serviceResponse) {
            init();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            init();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_services, container, false);
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.favorite);
        OnlineHomeActivity.setBackground(this, BACKGROUND);
    }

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
     * When every item is selected, this hands over to deleteAll and returns its result. Otherwise
     * it starts removing the selected ids and returns false, as it also does when nothing has
     * loaded.
     */
    @Override
    public boolean delete() {
        if (adapter != null) {
            if (adapter.isAllSelected()) {
                return deleteAll();
            }
            else {
                // The empty adapter is shown while the request runs. The field still points at the
                // old adapter, so its selected ids can be read in the next call.
                setAdapter(new EmptyRecyclerAdapter());
                getConnectivityManager().removeFavoriteProgram(adapter.getSelectedIds(), serviceResponseListener);
            }
        }
        else {
            return false;
        }
        return false;
    }

    @Override
    public boolean deleteAll() {
        if (adapter != null) {
            setAdapter(new EmptyRecyclerAdapter());
            // No ids: the delete carries no filter, so the service clears the whole list.
            getConnectivityManager().removeFavoriteProgram(null, serviceResponseListener);
            return true;
        }
        return false;
    }

    private void init(){
        // Each response replaces the field with a new Adapter, dropping any selection or edit
        // state held by the previous one.
        getConnectivityManager().getFavorites(new UserApiAdapter<Favorites>(getClass()) {
            @Override
            public void onResponse(Favorites response) {
                // On tablets the recycler gets the horizontal layout, with 2 passed to the helper,
                // before the adapter is set; on phones the vertical layout is applied after the
                // adapter.
                if (Application.isTablet()) {
                    RecyclerViewHelper.setupForHorizonalLayout(getRecyclerView(),2);
                    setAdapter(adapter = new Adapter(response));
                }
                else {
                    setAdapter(adapter = new Adapter(response));
                    RecyclerViewHelper.setupForVerticalLayout(getRecyclerView());
                }
                // The page is tracked after every successful load, including the reloads after a
                // delete.
                Application.getCaldaLinFacade().trackPage(FavoriteFragment.this);
            }
        });
    }

    @Override
    public void onTrack(TrackingParameter parameters) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), parameters);
        // The page and category parameters are added only when the arguments carry a menu item;
        // its sub-type and URL fill in the category and the activity name.
        if (Menu.getItem(getArguments()) != null) {
            parameters.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            parameters.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());
            WebTreekHelper.generateActivityName(parameters, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));
        }
    }

    public interface Listener{
        void onEntryRemoved(Favorites.Favorite entry);
    }

    /**
     * Binds each favourite to the favourite card layout and gives every row a close icon that
     * opens a delete confirmation for that entry.
     */
    public class Adapter extends BaseRecycleViewAdapterWithSelector implements FavoriteFragment.Listener{
        private final Favorites userFavouritePrograms;

        public Adapter(Favorites userFavouritePrograms) {
            this.userFavouritePrograms = userFavouritePrograms;
        }

        @Override
        public void onBindViewHolder(final BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Fetched before the bounds check below, so the position must already be valid.
            final Favorites.Favorite favouriteProgram = userFavouritePrograms.get(position);
            if (userFavouritePrograms.size() != 0 && userFavouritePrograms.size() > position ) {
                if( userFavouritePrograms.get(position) != null ) {

                    holder.getTextView(R.id.title).setText(favouriteProgram.getName());
                    // With no year, the subtitle is just the season; otherwise the year and the
                    // season are joined with nothing between them.
                    holder.getTextView(R.id.subtitle).setText(TextUtils.isEmpty(favouriteProgram.getYear()) ? favouriteProgram.getSeason() : favouriteProgram.getYear()
                            + favouriteProgram.getSeason());
                    getConnectivityManager().loadImagePortrait(holder.getNetworkImageView(R.id.imageContent), favouriteProgram.getImage());
                }
            }
            holder.getImageView(R.id.icon_close).setVisibility(View.VISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.getImageView(R.id.icon_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup is added to the child fragment manager inside R.id.popup and put
                    // on the back stack, so pressing back dismisses it; the tapped favourite
                    // travels in its arguments.
                    getChildFragmentManager().beginTransaction().add(R.id.popup, PoupupConfirmContentDelete.instantiate(getContext(),
                            PoupupConfirmContentDelete.class.getCanonicalName(), PoupupConfirmContentDelete.createArguments(favouriteProgram)))
                            .addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return userFavouritePrograms.size();
        }

        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, int position) {
            // Opens the show page for the tapped favourite through the activity's flow manager,
            // which requires the view's context to be an OnlineHomeActivity.
            final Favorites.Favorite entry = userFavouritePrograms.get(position);
            ((OnlineHomeActivity)view.getContext()).getFlowManager().open(new LinkToTvShow(entry));

        }

        /**
         * Walks every position of the fragment's current adapter and collects the ids of selected
         * rows in list order; with nothing selected, it returns an empty array.
         */
        protected String[] getSelectedIds() {
            final int count = adapter.getItemCount();
            final List<String> selectedIds = new ArrayList<String>(count);
            for (int i = 0; i < count; i++) {
                if (adapter.isSelected(i)) {
                    selectedIds.add(adapter.userFavouritePrograms.get(i).getId());
                }
            }
            return selectedIds.toArray(new String[selectedIds.size()]);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_favourite;
        }

        @Override
        public void onEntryRemoved(Favorites.Favorite entry){
            // Looks the entry up by equality in the backing list and ignores it if it is not
            // there. Otherwise the entry is removed and the row removal is animated at the same
            // index.
            final int indexOf = userFavouritePrograms.getChildren().indexOf(entry);
            if(indexOf != -1 ){
                userFavouritePrograms.getChildren().remove(indexOf);
                notifyItemRemoved(indexOf);
            }
        }
    }

    /**
     * Null until the first favourites response has been bound.
     */
    public Adapter getAdapter() {
        return adapter;
    }
}
