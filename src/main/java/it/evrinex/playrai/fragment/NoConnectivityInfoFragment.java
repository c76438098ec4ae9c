/*
 * Shows a dismissable no-connectivity notice with a message and a "do not show" checkbox, and
 * stores the checkbox choice in shared preferences under NO_CONNECT_FORGET. createArguments builds
 * the Bundle a caller attaches, and onViewCreated puts its MESSAGE entry into the text view. The
 * checkbox listener updates the forget field, and onDetach writes that field back, so the stored
 * value changes only when the fragment leaves its activity. The OK button clears the
 * noConnectivityPopup reference of a recognized host and then pops the back stack.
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
import it.evrinex.playrai.activity.AtomaticSearchActivity;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.chrome_cast.ExpandedControlsActivity;

public class NoConnectivityInfoFragment extends Fragment {

  private final String SP_KEY = "NO_CONNECT_FORGET";
  /**
   * Initialised from the stored value, so reopening keeps the earlier choice unless the checkbox
   * is toggled; false when nothing is stored.
   */
  private boolean forget = Application.getSharedPreferences().getBoolean(SP_KEY, false);

  /**
   * Pass the result to setArguments; the MESSAGE key must match the one read in onViewCreated.
   */
  public static Bundle createArguments(final String message) {
    final Bundle bundle = new Bundle();
    bundle.putString("MESSAGE", message);
    return bundle;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Runs on every detach, even with an untouched checkbox, and commit writes synchronously
    // before the fragment is gone.
    Application.getSharedPreferences().edit().putBoolean(SP_KEY, forget).commit();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    final View popup = inflater.inflate(R.layout.popup_no_connectivity, container, false);
    ((CheckBox) popup.findViewById(R.id.do_not_show_checkbox)).setOnCheckedChangeListener(checkedListener);
    return popup;
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final TextView tv = (TextView) view.findViewById(android.R.id.text1);
    final Button b = (Button) view.findViewById(R.id.button_ok);

    // Without arguments the text view keeps whatever text the layout gives it.
    if (getArguments() != null) {
      tv.setText(getArguments().getString("MESSAGE"));
    }
    InstrumentationCallbacks.setOnClickListenerCalled(b, okOnClickListener);
  }

  private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      forget = isChecked;
    }
  };

  private final View.OnClickListener okOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Three host types are recognized; for any other activity no reference is cleared, but the
      // popup is still removed below.
      if (getActivity() instanceof OnlineHomeActivity) {
        ((OnlineHomeActivity) getActivity()).noConnectivityPopup = null;
      } else if (getActivity() instanceof ExpandedControlsActivity) {
        ((ExpandedControlsActivity) getActivity()).noConnectivityPopup = null;
      } else if (getActivity() instanceof AtomaticSearchActivity) {
        ((AtomaticSearchActivity) getActivity()).noConnectivityPopup = null;
      }
      // Popped for every host, unlike the connectivity popup, which is removed only inside its two
      // recognized hosts.
      getFragmentManager().popBackStackImmediate();
    }
  };

}
