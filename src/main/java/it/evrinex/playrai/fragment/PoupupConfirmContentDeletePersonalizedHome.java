/*
 * Shows a non-cancelable confirmation dialog for deleting one content item from a personalized
 * home list, then calls the matching remove service for that list type. createArguments packs the
 * adapter, item, row position and subtype into the arguments Bundle. The confirm listener reads
 * them back, sends the item id to removeFavoriteProgram, removeLastSeen or removeSeeAfter
 * according to the subtype, and on success removes the row from the adapter and pops the back
 * stack. On failure it hides the spinner and shows an error popup, leaving the dialog open.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.adapter.HomePageContentAdapter;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.util.Logger;

public class PoupupConfirmContentDeletePersonalizedHome extends DialogFragment {

    /**
     * Runs on the OK button. It reads all four argument keys written by createArguments, so the
     * dialog must be created with that Bundle.
     */
    private final View.OnClickListener confirmDeleteListener = new View.OnClickListener() {
        public void onClick(View sender) {

            ServiceLink.Link item = (ServiceLink.Link) getArguments().getSerializable(ITEM);
            String subtype = (String) getArguments().getSerializable(SUBTYPE);
            final HomePageContentAdapter adapter = (HomePageContentAdapter) getArguments()
                    .getSerializable(ADAPTER);
            // createArguments stores the position as a boxed Integer, which is unboxed here.
            final int position = (Integer) getArguments().getSerializable(POSITION);
            // The spinner stays visible until a listener callback or a non-matching subtype hides
            // it. On success it stays visible because the popup closes instead.
            spinner.setVisibility(spinner.VISIBLE);

            // The same one-slot array is reused for each click. A null item sends an empty id
            // rather than skipping the call.
            if (item != null)
                listId[0] = item.getId();
            else
                listId[0] = "";


            if (subtype != null) {
                // Trimming and lowercasing make " Favourite " match "favourite". An empty subtype,
                // which createArguments puts in place of null, falls through to the default
                // branch.
                switch (subtype.trim().toLowerCase()) {
                    case "favourite":
                        Application.getConnectivityManager()
                                .removeFavoriteProgram(
                                        listId,
                                        new UserApi.Listener<ServiceResponse>() {

                                            @Override
                                            public void whenUserNotLogged() {
                                                // Hides the spinner, shows a short toast and the
                                                // generic error popup. The dialog itself stays open.
                                                spinner.setVisibility(spinner.GONE);
                                                Toast.makeText(getContext(), "Utente non loggato", Toast.LENGTH_SHORT).show();
                                                OpsFragment.newInstanceForGenericError().show(getActivity());
                                            }

                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Logger.error(error);
                                                spinner.setVisibility(spinner.GONE);
                                                // A NoConnectionError gets the no-connection popup.
                                                // Every other error gets the generic one.
                                                if (error instanceof NoConnectionError) {
                                                    OpsFragment.newInstanceForNoConnection().show(getActivity());
                                                } else
                                                    OpsFragment.newInstanceForGenericError().show(getActivity());
                                            }

                                            @Override
                                            public void onResponse(
                                                    ServiceResponse response) {

                                                // Removes the row captured when the dialog was
                                                // built, then closes the dialog.
                                                adapter.removeAt(position);
                                                closePopup();
                                            }
                                        });
                        break;
                    case "lastseen":
                        Application.getConnectivityManager()
                                .removeLastSeen(
                                        listId,
                                        new UserApi.Listener<ServiceResponse>() {

                                            @Override
                                            public void whenUserNotLogged() {
                                                spinner.setVisibility(spinner.GONE);
                                                Toast.makeText(getContext(), "Utente non loggato", Toast.LENGTH_SHORT).show();
                                                OpsFragment.newInstanceForGenericError().show(getActivity());
                                            }

                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Logger.error(error);
                                                spinner.setVisibility(spinner.GONE);
                                                if (error instanceof NoConnectionError) {
                                                    OpsFragment.newInstanceForNoConnection().show(getActivity());
                                                } else
                                                    OpsFragment.newInstanceForGenericError().show(getActivity());
                                            }

                                            @Override
                                            public void onResponse(
                                                    ServiceResponse response) {

                                                adapter.removeAt(position);
                                                closePopup();
                                            }
                                        });
                        break;
                    case "seeafter":
                        Application.getConnectivityManager().removeSeeAfter(listId, new UserApi.Listener<ServiceResponse>() {
                            @Override
                            public void whenUserNotLogged() {
                                spinner.setVisibility(spinner.GONE);
                                Toast.makeText(getContext(), "Utente non loggato", Toast.LENGTH_SHORT).show();
                                OpsFragment.newInstanceForGenericError().show(getActivity());
                            }

                            // Unlike the favourite and last-seen branches, every error here shows
                            // the generic error popup, including NoConnectionError.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(error);
                                spinner.setVisibility(spinner.GONE);
                                OpsFragment.newInstanceForGenericError().show(getActivity());

                            }

                            @Override
                            public void onResponse(ServiceResponse response) {

                                adapter.removeAt(position);
                                closePopup();



                            }
                        });
                        break;
                    // An unknown subtype makes no network call. It only hides the spinner and
                    // reports a generic error.
                    default:
                        spinner.setVisibility(spinner.GONE);
                        OpsFragment.newInstanceForGenericError().show(getActivity());
                        Log.d("PopUpCW", "No type match lastSeen favourite SeeAfter");
                        break;
                }
            } else {
                spinner.setVisibility(spinner.GONE);
                OpsFragment.newInstanceForGenericError().show(getActivity());
                Log.d("PopUpCW", "No subtype lastSeen favourite SeeAfter");
            }
        }
    };

    /**
     * Cancels by popping the back stack of the manager captured in onCreate, only while the
     * fragment is still added.
     */
    private final View.OnClickListener abortOnClickListener = new View.OnClickListener() {
        public void onClick(View sender) {
            if (PoupupConfirmContentDeletePersonalizedHome.this.isAdded())
                fragmentManager.popBackStackImmediate();
        }
    };
    private ProgressBar spinner;
    private FragmentManager fragmentManager;
    private static final String ADAPTER = "ADAPTER";
    private static final String ITEM = "ITEM";
    private static final String SUBTYPE = "SUBTYPE";
    private static final String POSITION = "POSITION";
    /**
     * Holds exactly one id, the array shape the remove service calls take.
     */
    private String[] listId = new String[1];

    /**
     * Puts every value in as Serializable, so the adapter and the link must be Serializable to
     * survive the Bundle. A null subtype becomes "" so the switch never runs on null.
     */
    public static Bundle createArguments(HomePageContentAdapter adapter, ServiceLink.Link item, int position, String subtype) {
        Bundle args = new Bundle();
        subtype = (subtype == null) ? "" : subtype;
        args.putSerializable(ADAPTER, adapter);
        args.putSerializable(SUBTYPE, subtype);
        args.putSerializable(ITEM, item);
        args.putSerializable(POSITION, position);

        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saves the manager once. Both the cancel listener and closePopup pop through it.
        fragmentManager = getFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.popup_info_personalized_home, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeView(view);
        // With back presses and outside touches disabled, the OK and cancel buttons are the only
        // ways to close the dialog.
        setCancelable(false);
    }


    private void initializeView(View view) {
        // Reuses the layout's android.R.id.text1 view for the confirmation message.
        TextView numberOfCards = (TextView) view.findViewById(android.R.id.text1);
        Button okButton = (Button) view.findViewById(R.id.button_ok);
        Button abortButton = (Button) view.findViewById(R.id.button_abort);
        spinner = (ProgressBar) view.findViewById(R.id.spinner);
        numberOfCards.setText(getResources().getString(R.string.confirm_delete_content));
        okButton.setOnClickListener(confirmDeleteListener);
        abortButton.setOnClickListener(abortOnClickListener);
    }

    private void closePopup() {
        // The check skips the pop when a service response arrives after the fragment was already
        // removed.
        if (isAdded())
            fragmentManager.popBackStackImmediate();
    }

}
