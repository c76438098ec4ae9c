/*
 * Shows a dismissable connectivity notice with a message and a "do not show" checkbox, and stores
 * the checkbox choice in shared preferences. createArguments builds the Bundle a caller attaches,
 * and onViewCreated reads its MESSAGE entry into the text view. The checkbox listener keeps the
 * current choice in the forget field, and onDetach writes it under NET_CONNECT_FORGET, so the
 * stored value changes only when the fragment leaves its activity. The OK button clears the host
 * activity's connectivityPopup reference and pops the back stack.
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

public class NetConnectivityInfoFragment extends Fragment {

  /**
   * Starts from the stored value, so the earlier choice is kept unless the checkbox is toggled;
   * false when nothing is stored yet.
   */
  private boolean forget = Application.getSharedPreferences().getBoolean("NET_CONNECT_FORGET", false);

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
    // Runs on every detach, even if the checkbox was never touched, and commit writes
    // synchronously, so the value is stored before the fragment is gone.
    Application.getSharedPreferences().edit().putBoolean("NET_CONNECT_FORGET", forget).commit();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    final View popup = inflater.inflate(R.layout.popup_net_connectivity, container, false);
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
      // Only these two host types are handled; in any other activity the click does nothing and
      // the popup stays on screen.
      if (getActivity() instanceof OnlineHomeActivity) {
        ((OnlineHomeActivity) getActivity()).connectivityPopup = null;
        // The host reference is cleared before the pop so the host does not keep pointing at a
        // fragment that is off the stack.
        getFragmentManager().popBackStackImmediate();
      } else if (getActivity() instanceof AtomaticSearchActivity) {
        ((AtomaticSearchActivity) getActivity()).connectivityPopup = null;
        getFragmentManager().popBackStackImmediate();
      }
    }
  };

}
