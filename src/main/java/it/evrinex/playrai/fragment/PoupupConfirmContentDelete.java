/*
 * Asks the user to confirm removing one item, then removes it in the way that fits the fragment
 * hosting it: a last-seen video, a watch-later video, a favourite program or a downloaded entry.
 * Each createArguments overload stores its item under its own key, and the OK listener reads back
 * only the key that matches the parent fragment's type. For the three server lists, the item ID
 * goes through the connectivity manager, and on success the parent's adapter drops the entry
 * before this popup is popped. Downloads are removed locally and the popup is popped at once.
 * Abort only pops the popup through the manager captured in onCreate.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.downloads.DownloadEntry;
import it.evrinex.playrai.downloads.DownloadFacade;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.util.Logger;

/**
 * Fragment che permette di selezionare se confermare o annullare la cancellazione di un programma
 * dai preferiti, un video dalla sezione "lo voglio vedere dopo" o dagli ultimi visti, oppure rimuovere un elemento scaricato
 */

public class PoupupConfirmContentDelete extends Fragment {

    /**
     * One-element ID array shared by all three server remove calls; each branch overwrites slot 0
     * with its item's ID just before sending.
     */
    private String[] listId = new String[1];
    /**
     * Captured in onCreate so the click listeners and asynchronous callbacks pop through the
     * manager this fragment was added to.
     */
    private FragmentManager fragmentManager;


    /**
     * Public utility method to create arguments bundle FOR DELETING A VIDEO FROM "WATCH AFTER"
     *
     * @param seeAfterItem the item to be removed
     * @return the bundle containing the arguments
     */
    public static Bundle createArguments(UserSeeAfters.SeeAfter seeAfterItem) {
        Bundle args = new Bundle();
        args.putSerializable("SEE_AFTER_ITEM", seeAfterItem);
        return args;
    }

  /**
     * Public utility method to create arguments bundle FOR DELETING A PROGRAM FROM "FAVORITES LIST"
     *
     * @param favoriteProgramItem the program to be removed
     * @return the bundle containing the arguments
     */
    public static Bundle createArguments(Favorites.Favorite favoriteProgramItem) {
        Bundle args = new Bundle();
        args.putSerializable("FAVORITE_PROGRAM_ITEM", favoriteProgramItem);
        return args;
    }

    /**
     * Arguments for removing a video from the last-seen list; they are read back under
     * LAST_SEEN_ITEM only when the parent is a LastSeenFragment.
     */
    public static Bundle createArguments(UserLastSeens.LastSeen lastSeenItem) {
        Bundle args = new Bundle();
        args.putSerializable("LAST_SEEN_ITEM", lastSeenItem);
        return args;
    }

    /**
     * Public utility method to create arguments bundle FOR DELETING A DOWNLOADED ITEM
     *
     * @param downloadEntry the entry to be removed
     * @param adapter       the adapter to be notified of the removal
     * @return the bundle containing the arguments
     */
    public static Bundle createArguments(DownloadEntry downloadEntry, SeeOfflineFragment.Adapter adapter) {
        // The adapter is stored in the bundle as a Serializable next to the entry, and the OK
        // listener casts it back to notify it of the removal.
        Bundle args = new Bundle();
        args.putSerializable("DOWNLOAD_ENTRY", downloadEntry);
        args.putSerializable("ADAPTER", adapter);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        fragmentManager = getFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reuses the popup_info layout; onViewCreated sets the confirm message and the OK and
        // abort labels in place of its texts.
        View view = inflater.inflate(R.layout.popup_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView message = (TextView) view.findViewById(android.R.id.text1);
        Button okButton = (Button) view.findViewById(R.id.button_ok);
        Button abortButton = (Button) view.findViewById(R.id.button_abort);

        message.setText(getResources().getString(R.string.confirm_delete_content));
        okButton.setText(getResources().getString(R.string.ok_label));
        abortButton.setText(getResources().getString(R.string.edit_abort));

        InstrumentationCallbacks.setOnClickListenerCalled(okButton, confirmDeleteListener);
        InstrumentationCallbacks.setOnClickListenerCalled(abortButton, abortOnClickListener);

    }


    private final View.OnClickListener confirmDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Four separate instanceof checks pick the branch by the parent's type. If the parent
            // is none of these types, the click does nothing and the popup stays open.
            if (getParentFragment() instanceof LastSeenFragment) {

                final LastSeenFragment lastSeenFragment = (LastSeenFragment) getParentFragment();
                final UserLastSeens.LastSeen lastSeen = (UserLastSeens.LastSeen) getArguments().getSerializable("LAST_SEEN_ITEM");

                listId[0] = lastSeen.getId();
                // On success, the entry leaves the parent's adapter and then the popup is popped.
                // On a network error the error is only logged and the popup stays open so the user
                // can retry or abort.
                Application.getConnectivityManager().removeLastSeen(listId, new UserApi.Listener<ServiceResponse>() {
                    @Override
                    public void whenUserNotLogged() {
                        // The callback can arrive after this fragment has been removed, so popping
                        // is allowed only while it is still added.
                        if (isAdded()) {
                            Toast.makeText(getContext(), "Utente non loggato", Toast.LENGTH_SHORT).show();
                            fragmentManager.popBackStackImmediate();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(error);
                    }

                    @Override
                    public void onResponse(ServiceResponse object) {
                        // The adapter update is not guarded by isAdded, so the parent's list loses
                        // the entry even if the popup has already gone.
                        lastSeenFragment.getAdapter().onEntryRemoved(lastSeen);
                        if (isAdded())
                            fragmentManager.popBackStackImmediate();

                    }
                });
            }


            if (getParentFragment() instanceof SeeAfterFragment) {

                final SeeAfterFragment seeAfterFragment = (SeeAfterFragment) getParentFragment();
                final UserSeeAfters.SeeAfter seeAfter = (UserSeeAfters.SeeAfter) getArguments().getSerializable("SEE_AFTER_ITEM");

                listId[0] = seeAfter.getId();

                // Same flow as the last-seen branch, using the watch-later item stored under
                // SEE_AFTER_ITEM and removeSeeAfter.
                Application.getConnectivityManager().removeSeeAfter(listId, new UserApi.Listener<ServiceResponse>() {
                    @Override
                    public void whenUserNotLogged() {
                        Toast.makeText(getContext(), "Utente non loggato", Toast.LENGTH_SHORT).show();
                        if (isAdded())
                            fragmentManager.popBackStackImmediate();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(error);
                    }

                    @Override
                    public void onResponse(ServiceResponse object) {
                        seeAfterFragment.getAdapter().onEntryRemoved(seeAfter);
                        if (isAdded())
                            fragmentManager.popBackStackImmediate();

                    }
                });
            }

            if (getParentFragment() instanceof FavoriteFragment) {

                final FavoriteFragment favoritesFragment = (FavoriteFragment) getParentFragment();
                final Favorites.Favorite favoriteProgram = (Favorites.Favorite) getArguments().getSerializable("FAVORITE_PROGRAM_ITEM");

                listId[0] = favoriteProgram.getId();

                // Same success, error and not-logged handling as the other server branches,
                // applied to the favourite program from FAVORITE_PROGRAM_ITEM.
                Application.getConnectivityManager().removeFavoriteProgram(listId, new UserApi.Listener<ServiceResponse>() {

                    @Override
                    public void onResponse(ServiceResponse object) {
                        favoritesFragment.getAdapter().onEntryRemoved(favoriteProgram);
                        if (isAdded())
                            fragmentManager.popBackStackImmediate();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(error);
                    }

                    @Override
                    public void whenUserNotLogged() {
                        Toast.makeText(getContext(), "Utente non loggato", Toast.LENGTH_SHORT).show();
                        if (isAdded())
                            fragmentManager.popBackStackImmediate();
                    }
                });
            }

            if (getParentFragment() instanceof SeeOfflineFragment) {

                DownloadEntry downloadEntry = (DownloadEntry) getArguments().getSerializable("DOWNLOAD_ENTRY");

                // No callback is awaited here: the popup is popped and the adapter notified right
                // after remove is called.
                new DownloadFacade(getContext()).remove(downloadEntry);

                if (isAdded())
                    fragmentManager.popBackStackImmediate();

                ((SeeOfflineFragment.Adapter) getArguments().getSerializable("ADAPTER")).onEntryRemoved(downloadEntry);

                // Reports the deletion with the entry's track ID, content item ID and typology,
                // using the offline verb and the delete type.
                RecommendedManager.postTrack(downloadEntry.getTrackID(), Constant.CWISE_VERB.offline, null, Constant.CWISE_TYPE.delete, downloadEntry.getContenItemId(), downloadEntry.getTypology(), null, null);

            }

        }
    };


    private final View.OnClickListener abortOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Abort removes nothing and only closes the popup, if it is still added.
            if (isAdded())
                fragmentManager.popBackStackImmediate();

        }
    };

}
