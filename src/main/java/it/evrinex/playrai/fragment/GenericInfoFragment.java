/*
 * Shows a popup with a title and message taken from its arguments, a "do not show" checkbox and an
 * OK button. The checkbox state is kept in the forget field, which starts from the shared
 * preference under SP_KEY and is written back to that key when the fragment detaches. OK clears
 * the host activity's connectivityPopup field and pops the back stack, so the host must be an
 * OnlineHomeActivity or the cast in the click handler fails.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;

public class GenericInfoFragment extends Fragment {
    public static final String SP_KEY = "GENERIC_POPUP_FORGET";
    /**
     * Read once when the fragment is constructed; it stays only in memory until onDetach stores
     * it.
     */
    private boolean forget = Application.getSharedPreferences().getBoolean(SP_KEY, false);

    /**
     * Builds the MESSAGE and TITLE arguments that onViewCreated reads back; either value may be
     * null.
     */
    public static Bundle createArguments(String message, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE", message);
        bundle.putString("TITLE", title);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, not only after OK, so the stored flag matches the last checkbox
        // state however the popup went away; apply() writes asynchronously.
        Application.getSharedPreferences().edit().putBoolean(SP_KEY, forget).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.popup_generic, container, false);

        CheckBox checkBox = (CheckBox) root.findViewById(R.id.do_not_show_checkbox);
        checkBox.setOnCheckedChangeListener(checkedListener);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        Button button = (Button) view.findViewById(R.id.button_ok);

        // Without arguments the two text views keep whatever text the layout gives them.
        if (getArguments() != null) {
            textView.setText(getArguments().getString("MESSAGE"));
            textViewTitle.setText(getArguments().getString("TITLE"));
        }

        InstrumentationCallbacks.setOnClickListenerCalled(button, okOnClickListener);
    }

    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The only writer of forget after construction; the value reaches the preferences only
            // in onDetach.
            forget = isChecked;
        }
    };

    private final View.OnClickListener okOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OnlineHomeActivity parent = (OnlineHomeActivity) GenericInfoFragment.this.getActivity();
            // Cleared before popping so the activity's connectivityPopup field is already null by
            // the time the pop detaches this fragment and saves the flag.
            parent.connectivityPopup = null;
            getFragmentManager().popBackStackImmediate();
        }
    };

}
