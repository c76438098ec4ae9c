/*
 * Shows a message with an OK button, built from the arguments of createArguments, and can also
 * show a "do not show" checkbox. onAttach takes the hosting activity as the
 * PopupInfoClickListener; OK pops this fragment from the back stack and then calls that listener.
 * The checkbox state is written to the shared preference NOT_SHOW_INFO_FRAGMENT on each toggle and
 * again in onDetach. Two messages are recognised by comparing the text with string resources:
 * no_offline tints the info image red, and no_children_registration_msg sets a flag on the hosting
 * RegistrationActivity when the fragment detaches.
 */
package it.evrinex.playrai.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.RegistrationActivity;

/**
 * Fragment generico per la comunicazione di informazioni all'utente.
 * Il fragment genera un popup con un messaggio e il pulsante OK
 */

public class PopupInfoFragment extends Fragment {

    /**
     * Host activity cast in onAttach. It stays null when the host is not an activity or does not
     * implement the interface, and then the OK click logs an error instead of calling it.
     */
    private PopupInfoClickListener onPopupClickListener;
    /**
     * Kept as a field so onDetach can read its visibility and checked state after onViewCreated
     * has run.
     */
    private CheckBox doNotShow;

    public interface PopupInfoClickListener {
        void okPopupInfoClickListener();
    }


    /**
     * Public utility method to create arguments bundle
     * @param message the string message to show to the user
     * @return the bundle containing the arguments
     */
    public static Bundle createArguments(String message) {
        Bundle args = new Bundle();
        args.putString("MESSAGE", message);
        return args;
    }

    /**
     * Adds the CHECKBOX flag. The one-argument overload leaves it out, so onViewCreated hides the
     * checkbox because getBoolean then defaults to false.
     */
    public static Bundle createArguments(String message, boolean isVisible) {
        Bundle args = createArguments(message);
        args.putBoolean("CHECKBOX", isVisible);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is caught and only logged, leaving the listener null; contexts that are
        // not activities are skipped without logging.
        try {
            if (context instanceof Activity) {
                onPopupClickListener = (PopupInfoClickListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString()
                    + " must implement PopupInfoClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.popup_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView message = (TextView) view.findViewById(android.R.id.text1);
        Button okButton = (Button) view.findViewById(R.id.button_ok);
        Button abortButton = (Button) view.findViewById(R.id.button_abort);
        doNotShow = (CheckBox) view.findViewById(R.id.do_not_show_checkbox);

        if (getArguments() != null) {
            message.setText(getArguments().getString("MESSAGE"));

            // Matched by full text equality with the resource string, so only exactly that message
            // gets the red multiply tint on the info image.
            if (getArguments().getString("MESSAGE").equals(getResources().getString(R.string.no_offline))) {
                ImageView imv = (ImageView) view.findViewById(R.id.info_image);
                imv.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            }

            doNotShow.setVisibility(getArguments().getBoolean("CHECKBOX", false) ? View.VISIBLE : View.GONE);
        }

        InstrumentationCallbacks.setOnClickListenerCalled(okButton, okOnClickListener);

        // Each toggle is committed at once, so the preference matches the user's choice even
        // before onDetach writes it again.
        doNotShow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Application.getSharedPreferences().edit().putBoolean("NOT_SHOW_INFO_FRAGMENT", isChecked).commit();
            }
        });

        // popup_info is also used with an abort button, which this info popup always hides.
        abortButton.setVisibility(View.GONE);

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // When the checkbox is shown, its state is written on detach whatever way the popup was
        // closed. This relies on onViewCreated having set doNotShow.
        if (doNotShow.getVisibility() == View.VISIBLE)
            Application.getSharedPreferences().edit().putBoolean("NOT_SHOW_INFO_FRAGMENT", doNotShow.isChecked()).commit();

        // The host is cast to RegistrationActivity only when this exact message was shown, so
        // other messages put no requirement on the host's type.
        if (getArguments() != null && getArguments().getString("MESSAGE").equals(getResources().getString(R.string.no_children_registration_msg)))
            (((RegistrationActivity) getActivity())).mustShowChildrenPopup = true;

    }

    private final View.OnClickListener okOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops first, then notifies the host. The NullPointerException catch handles a host
            // that did not become the listener in onAttach.
            getFragmentManager().popBackStackImmediate();
            try {
                onPopupClickListener.okPopupInfoClickListener();
            } catch (NullPointerException npe) {
                Log.e(this.getClass().getName(), "Current activity must implement PopupInfoClickListener");
            }
        }
    };

}
