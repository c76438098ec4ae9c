package it.evrinex.playrai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.EditProfileActivity;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.util.ListenerAdapter;

/**
 * Drawer listing the menu items loaded through the connectivity manager.
 */
public class NavigationDrawerFragment extends RecyclerFragment<RaiConnectivityManager> {

    // Indica se il caricamento del menu del drawer è in corso
    private Boolean isRefreshing = false;

    // Ultimo menu caricato, accessibile staticamente
    private static Menu menu;
    private Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        return view;
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
        // isRefreshing blocks a second getMenu request while one is pending. It is cleared only in
        // onResponse, so a request that never answers blocks later loads.
        RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
        // Il menu viene ricreato solo se il flag isRefreshing è FALSE
        if (!isRefreshing) {
            createMenu();
            // Imposto il flag isRefreshing a TRUE dopo aver iniziato la fase di refresh
            isRefreshing = true;
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * An existing adapter only rebinds its current items and does not fetch again. A load starts
     * only when nothing is loaded and none is pending.
     */
    public void refresh() {
    	if(adapter != null) {
    		adapter.notifyDataSetChanged();
    	}

        //Il menu non è stato ancora caricato e non è in caricamento
        if (adapter == null && !isRefreshing) {
            createMenu();
            // Imposto il flag isRefreshing a TRUE dopo aver iniziato la fase di refresh
            isRefreshing = true;
        }
    }

    /**
     * Funzione che richiama il metodo getMenu() istanziando un ListenerAdapter che crea l'adapter del menu.
     */
    private void createMenu() {
        getConnectivityManager().getMenu(new ListenerAdapter<Menu>(getClass()) {
            @Override
            public void onResponse(Menu response) {
                // Each response builds a new adapter, which also overwrites the static menu.
                adapter = new Adapter(response);
                setAdapter(adapter);
                // Imposto il flag isRefreshing a FALSE dopo aver fermato la fase di refresh
                isRefreshing = false;
            }
        });
    }

    /**
     * Registro le activity come listener della classe del menu.
     *
     * @param activity
     */
    public void register(OnlineHomeActivity activity) {
        if (getAdapter() != null && getAdapter().getMenu() != null) {
            getAdapter().getMenu().register(activity);
        }
    }

    public void unregister(OnlineHomeActivity activity) {
        if (getAdapter() != null && getAdapter().getMenu() != null) {
            getAdapter().getMenu().unregister(activity);
        }
    }

    /**
     * @return menu
     */
    public static Menu getMenu() {
        return menu;
    }

    public class Adapter extends BaseRecycleViewAdapterWithHolder {
        private final Menu menu;

        public Adapter(Menu menu) {
            this.menu = menu;
            // Every adapter construction updates the static copy read by getMenu().
            NavigationDrawerFragment.menu = menu;
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            menu.get(position).bind(holder);
        }

        @Override
        public int getItemCount() {
            return menu.size();
        }

        @Override
        public int getItemViewType(int position) {
            // All rows use a single layout, so the layout id doubles as the view type.
            return R.layout.adapter_menu_item;
        }

        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, final int position) {

            // Tapping the first row flags the home page for reload before the row is opened.
            if (position == 0) {
                OnlineHomeActivity.reloadHomePage = true;
            }
            // For a logged-in user, the row titled with accediregistratimenufield opens
            // EditProfileActivity (request code 1). The match is by title text.
            if (Application.getUserController().isLoggedIn()
                    &&  menu.get(position) != null
                    && !TextUtils.isEmpty(menu.get(position).getTitle())
                    && menu.get(position).getTitle().equals(getString(R.string.accediregistratimenufield))) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                // If detached, an error dialog is shown instead of starting the activity.
                if(getActivity() != null)
                    getActivity().startActivityForResult(intent, 1);
                else
                    OpsFragment.newInstanceForNoContent().show(getContext());
            } else {
                ((OnlineHomeActivity) getActivity()).getFlowManager().open(menu.get(position));
            }

        }

        public Menu getMenu() {
            return menu;
        }

    }

}
