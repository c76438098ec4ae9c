/*
 * Shows the privacy acceptance screen in fullscreen, with two checkboxes whose texts contain
 * tappable links, a confirm button and a not-registered option. Confirming without the privacy box
 * ticked adds a PrivacyCheckFragment with type OK over the container. With it ticked, both choices
 * are posted to the privacy-check URL from the configuration; on success they are saved with the
 * returned authorization data, and the screen gives way to the home page. The not-registered
 * option logs the user out and adds PrivacyCheckFragment without arguments, while each link opens
 * the tablet or smartphone policy page on the back stack.
 */
package it.evrinex.playrai.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseApplication;
import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.custom.NoUnderlineClickableSpan;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.PrivacyPolicyResponse;

public class NewPrivacyAcceptFragment extends BaseFragment {

  private Button btnAccedi;
  private TextView btnNonRegistrato;
  private CheckBox checkPrivacy;
  private CheckBox checkPersonalizzazione;

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                           @Nullable final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_privacy_accept, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.accetta_policy_title);
    ((FullscreenController) getActivity()).setFullscreen(true);

    // The click listeners and spans read these fields later, so they are valid only after this
    // lookup.
    btnAccedi = view.findViewById(R.id.btn_accedi);
    btnNonRegistrato = view.findViewById(R.id.btn_non_registrato);
    checkPrivacy = view.findViewById(R.id.registration_checkbox);
    checkPersonalizzazione = view.findViewById(R.id.cwise_checkbox);

    InstrumentationCallbacks.setOnClickListenerCalled(btnAccedi, new AccessoListener());

    InstrumentationCallbacks.setOnClickListenerCalled(btnNonRegistrato, new NonRegistratoListener());


    // The span offsets are fixed character positions in the localized string; if its text changes
    // they must be updated, and setSpan throws when an offset falls beyond the string's length.
    SpannableString disclaimer = new SpannableString(getString(R.string.registration_disclaimer));
    disclaimer.setSpan(policySpan, 134, 148, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    disclaimer.setSpan(cookieSpan, 151, 164, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    checkPrivacy.setText(disclaimer);
    // LinkMovementMethod is what routes taps on the spans to their onClick; without it the linked
    // words would not react.
    checkPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    SpannableString cwiseDisclaimer = new SpannableString(getString(R.string.registration_cwise_privacy));
    // Same rule as above: this range must stay inside the text of the second string.
    cwiseDisclaimer.setSpan(cwiseSpan, 165, 237, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    checkPersonalizzazione.setText(cwiseDisclaimer);
    checkPersonalizzazione.setMovementMethod(LinkMovementMethod.getInstance());

  }

  /**
   *  Handle click listener for ACCEDI button
   */
  private class AccessoListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Both values are captured at click time and used later inside the asynchronous response
      // callback.
      boolean isPrivacyCheck = checkPrivacy.isChecked();
      boolean isPersonalizzazioneCheck = checkPersonalizzazione.isChecked();

      // An unticked privacy box stops the request; PrivacyCheckFragment is shown with type OK
      // instead.
      if(!isPrivacyCheck) {
        ((OnlineHomeActivity) getActivity()).getNavigationDrawerFragment().refresh();
        Bundle b = new Bundle();
        b.putString("type", "OK");
        PrivacyCheckFragment f = new PrivacyCheckFragment();
        f.setArguments(b);
        // add rather than replace, so this screen stays in the container underneath the new
        // fragment.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.container, f).commit();
      } else {
        // In this branch isPrivacyCheck is always true, so the request always sends acceptance of
        // the privacy terms.
        final String privacyPolicyUrl = Application.getInstance().getConfiguration().getUserServices().getRaiSsoPrivacyCheck();
        Application.getConnectivityManager().postPrivacyPolicy(
                privacyPolicyUrl,
                isPrivacyCheck,
                isPersonalizzazioneCheck,
                new Response.Listener<PrivacyPolicyResponse>() {
                  @Override
                  public void onResponse(final PrivacyPolicyResponse response) {
                    // Update privacy value (cwise too)
                    SharedPreferences.Editor editor = BaseApplication.getSharedPreferences().edit();
                    // All three setters receive the same editor; whether and when it is applied is
                    // left to those setters.
                    Application.getUserController().getUserInformation().setPersonalizzazioneAccepted(isPersonalizzazioneCheck,editor);
                    Application.getUserController().getUserInformation().setPrivacyAccepted(true,editor);
                    // Stores the authorization and refresh values returned by the server for the
                    // updated session.
                    Application.getUserController().getUserInformation().setxAuthDataAfterUpdate(response.getAuthorization(), response.getRefresh(), editor);
                    // Left or rotated before the answer: the choice is kept, the page no longer shows.
                    if (getActivity() == null) return;
                    ((FullscreenController) getActivity()).setFullscreen(false);
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    ((OnlineHomeActivity) getActivity()).getNavigationDrawerFragment().refresh();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, Fragment.instantiate(getActivity(), HomePageFragment.class.getName()))
                            .commit();
                  }
                }, new Response.ErrorListener() {
                  // On failure nothing is stored and the screen stays as it is, so the user can
                  // tap the button again.
                  @Override
                  public void onErrorResponse(final VolleyError error) {
                    // Errors are ignored
                  }
                });
      }
    }
  }

  /**
   *  Handle click listener for NON REGISTRATO button
   */
  private class NonRegistratoListener implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
      // Logout and redirect to non-login page
      Application.getUserController().logout();
      ((OnlineHomeActivity) getActivity()).getNavigationDrawerFragment().refresh();
      // Unlike the confirm path, this PrivacyCheckFragment gets no type argument.
      getActivity().getSupportFragmentManager().beginTransaction()
              .add(R.id.container, Fragment.instantiate(getContext(), PrivacyCheckFragment.class.getName())).commit();
    }
  }

  /**
   * All three spans open the same policy page, but a span object covers only one range of a text,
   * so each link needs its own instance.
   */
  private final ClickableSpan policySpan = new NoUnderlineClickableSpan() {
    @Override
    public void onClick(final View view) {
      final BaseFragment f = Application.isTablet() ? new PolicyFragmentForTablet() : new PolicyFragmentForSmartphone();
      // addToBackStack lets the back button return to this acceptance screen after reading the
      // policy.
      getActivity().getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.container, f)
              .addToBackStack(null)
              .commit();
    }
  };

  private final ClickableSpan cookieSpan = new NoUnderlineClickableSpan() {
    @Override
    public void onClick(final View view) {
      final BaseFragment f = Application.isTablet() ? new PolicyFragmentForTablet() : new PolicyFragmentForSmartphone();
      getActivity().getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.container, f)
              .addToBackStack(null)
              .commit();
    }
  };

  private final ClickableSpan cwiseSpan = new NoUnderlineClickableSpan() {
    @Override
    public void onClick(final View view) {
      final BaseFragment f = Application.isTablet() ? new PolicyFragmentForTablet() : new PolicyFragmentForSmartphone();
      getActivity().getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.container, f)
              .addToBackStack(null)
              .commit();
    }
  };
}
