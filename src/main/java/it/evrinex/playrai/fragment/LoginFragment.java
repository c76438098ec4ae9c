/*
 * Runs the login screen. Email and password are checked by a form helper that guards the submit
 * button and then starts a login through the user controller. The Facebook, Twitter and Google
 * buttons send their results to the same listener. A progress overlay is shown when a request
 * starts and hidden when it ends. On success, the privacy-accepted flag decides what comes next:
 * the home page and any menu item carried in the arguments, or the privacy acceptance screen. A
 * key listener on the root view handles the back key.
 */
package it.evrinex.playrai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.UserController;
import it.evrinex.playrai.interfaces.LoginFragmentInteratiaction;
import it.evrinex.playrai.interfaces.PermissionReceivedListener;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.util.Logger;
import it.evrinex.validation.FormValidationHelper;

public class LoginFragment extends BaseFragment {

    /**
     * Overlay shown while a login request runs; spinner is a child view that showProgress shows or
     * hides.
     */
    private View progress;
    private View spinner;

    private EditText emailView;
    private EditText passwordView;

    private View emailButton;
    /**
     * The two smartphone login steps may be absent from the inflated layout, so code that uses
     * them checks for null first.
     */
    private View loginSmartphoneStep1;
    private View loginSmartphoneStep2;

    /**
     * Riferimento al tasto menu relativo alla ricerca.
     */
    private MenuItem searchMenuItem;

    /**
     * Flag che indica se il fragment corrente è stato richiamato da presentazione oppure no.
     */
    private boolean isFromPresentazione = false;

    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays
     * null.
     */
    private LoginFragmentInteratiaction listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment manager never calls onCreateOptionsMenu, so the search
        // item would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        searchMenuItem = menu.findItem(R.id.action_search);
        // Nascondo il tasto di ricerca
        searchMenuItem.setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progress = view.findViewById(R.id.progress);
        spinner = view.findViewById(R.id.spinner);

        emailView = (EditText) view.findViewById(R.id.login_email);
        passwordView = (EditText) view.findViewById(R.id.login_passowrod);

        // Starts with the overlay hidden; it appears only once a login request begins.
        hideProgress();

        // When there are no arguments the call throws, the exception is swallowed, and the flag
        // stays false; a missing key also gives false.
        try {
            // Inizializzo il flag isFromPresentazione
            isFromPresentazione = getArguments().getBoolean("presentazione");
        } catch (Exception e) {
        }

        // Closes the soft keyboard as soon as either field loses focus.
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(emailView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard(view);
                }
            }
        });

        InstrumentationCallbacks.setOnFocusChangeListenerCalled(passwordView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard(view);
                }
            }
        });

        emailButton = view.findViewById(R.id.btnmyemail);
        loginSmartphoneStep1 = view.findViewById(R.id.login_smartphone_step_1);
        loginSmartphoneStep2 = view.findViewById(R.id.login_smartphone_step_2);

        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.login_registration), registerOnClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.recover_password), recoverPasswordOnClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.lose_confirmation_email), confirmationEmailOnClickListener);

        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.btnfacebook), facebookOnClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.btntwitter), twitterOnClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.btngoogle), googleOnClickListener);

        // Opens the smartphone or tablet assistance screen and passes on this fragment's own
        // arguments unchanged.
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.login_assistance), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Application.isSmartphone())
                    ((OnlineHomeActivity) getActivity()).addContentFragment(AssistanceFragmentForSmartphone.class, LoginFragment.this.getArguments());
                else
                    ((OnlineHomeActivity) getActivity()).addContentFragment(AssistanceFragmentForTablet.class, LoginFragment.this.getArguments());
            }
        });

        // Gives the root view focus, so neither text field holds focus when the screen appears.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // validation - monitor email and password fields and check the submit button
        fieldValidationHelper.monitor(emailView);
        // The helper checks both monitored fields and controls the btnaccedi button; a submit that
        // passes validation reaches loginOnClickListener, the listener given to the helper when it
        // was constructed.
        fieldValidationHelper.monitor(passwordView);
        fieldValidationHelper.controlSubmit(view.findViewById(R.id.btnaccedi));

        // The email button exists only in some layouts; it switches from step 1 to step 2.
        if (emailButton != null)
            InstrumentationCallbacks.setOnClickListenerCalled(emailButton, emailOnClickListener);
        ActionBar actionbarSupport = ((OnlineHomeActivity) getActivity()).getSupportActionBar();

        //Titolo della sezione nella action bar
        if (actionbarSupport != null) {
            actionbarSupport.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume so it is applied again each time the fragment comes back to
        // the front.
        getActivity().setTitle(R.string.login_fragment_name);
    }

    private final FormValidationHelper.OnSubmitListener loginOnClickListener = new FormValidationHelper.OnSubmitListener() {
        @Override
        public void onSubmit() {
            final String email = emailView.getText().toString();
            final String password = passwordView.getText().toString();

            // Shows the overlay with the spinner; the result listener hides it again on success or
            // on error.
            showProgress(true);
            Application.getUserController().login(email, password, userControllerListener);
        }
    };

    /**
     * Shared by the email, Facebook, Twitter and Google logins, so every login path ends the same
     * way.
     */
    private final UserController.UserControllerListener userControllerListener = new UserController.UserControllerListener() {
        @Override
        public void onSuccess() {
            try {
                hideProgress();
                // Users who have not accepted the privacy terms are sent to the acceptance screen
                // instead of the home page.
                if (Application.getUserController().getUserInformation().isPrivacyAccepted()) {

                    if (getDrawer() != null)
                        getDrawer().refresh();

                    // When the activity was opened with the source string
                    // "AtomaticSearchActivity", the whole activity is closed. Otherwise only the
                    // login entry is popped from the back stack.
                    if (getActivity() instanceof OnlineHomeActivity && ((OnlineHomeActivity) getActivity()).getActivitySource() != null && (((OnlineHomeActivity) getActivity()).getActivitySource().equals("AtomaticSearchActivity"))) {
                        getActivity().finish();
                    } else {
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    }

                    // Opens the menu item carried in the fragment arguments, if there is one,
                    // through the activity's flow manager.
                    final Menu.Item item = Menu.getItem(getArguments());

                    if (item != null) {
                        ((OnlineHomeActivity) getActivity()).getFlowManager().open(item);
                    }

                    ((OnlineHomeActivity) getActivity()).initContentWise(Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseActive());

                    ((FullscreenController) getActivity()).setFullscreen(false);

                    // Puts a fresh HomePageFragment into the container, whatever the back stack
                    // holds after the pop above.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment.instantiate(getActivity(), HomePageFragment.class.getName())).commit();
                } else {

                    ((FullscreenController) getActivity()).setFullscreen(true);

                    // Pops the login entry, refreshes the drawer, and shows
                    // NewPrivacyAcceptFragment in fullscreen mode.
                    getFragmentManager().popBackStack();
                    ((OnlineHomeActivity) getActivity()).getNavigationDrawerFragment().refresh();

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container,
                                Fragment.instantiate(getActivity(),
                                    NewPrivacyAcceptFragment.class.getName()))
                            .commit();
                }
            } catch (Exception e) {
                // Any exception in the success path, such as a cast or a missing activity, is
                // logged rather than passed to the caller.
                Logger.error(e);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Hides the overlay before the early returns, so it is cleared even when the error is
            // dropped.
            hideProgress();
            // Errors whose message is "Operation canceled" are dropped silently. Every other
            // error, including a null one, shows OpsFragment while the fragment is attached.
            if (error != null && "Operation canceled".equals(error.getMessage())) return;
            if (getActivity() == null) return;
            OpsFragment.newInstanceForNoContent(error).show(getActivity());
        }
    };

    private final View.OnClickListener registerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Application.getUserController().register(getActivity());
        }
    };

    private final View.OnClickListener recoverPasswordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((OnlineHomeActivity) getActivity()).addContentFragment(RecoverPasswordFragment.class, getArguments());
        }
    };

    private final View.OnClickListener confirmationEmailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((OnlineHomeActivity) getActivity()).addContentFragment(ResendActivationEmailFragment.class, getArguments());
        }
    };

    private final View.OnClickListener emailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches from step 1 to step 2 only when the layout contains both views; otherwise
            // the click does nothing.
            if (loginSmartphoneStep1 != null && loginSmartphoneStep2 != null) {
                loginSmartphoneStep1.setVisibility(View.GONE);
                loginSmartphoneStep2.setVisibility(View.VISIBLE);
            }
        }
    };

    private final View.OnClickListener facebookOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress(true);
            Application.getUserController().loginWithFacebook(getActivity(), userControllerListener);
        }
    };

    public final View.OnClickListener twitterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress(true);
            Application.getUserController().loginWithTwitter(getActivity(), userControllerListener);
        }
    };

    public final View.OnClickListener googleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Google login waits for the host to report that the account permission was received.
            // The overlay and the request start only in that callback.
            listener.onRequestAccountPermission(new PermissionReceivedListener() {
                @Override
                public void onPermissionReceived() {
                    showProgress(true);
                    Application.getUserController().loginWithGoogle(getActivity(), userControllerListener);
                }
            });
        }
    };

    /**
     * The parameter shadows the spinner field, so the field is reached through this.
     */
    private void showProgress(final boolean spinner) {
        progress.setVisibility(View.VISIBLE);
        this.spinner.setVisibility(spinner ? View.VISIBLE : View.GONE);
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Returns null once the fragment is detached, so callers must check before calling refresh.
     */
    private NavigationDrawerFragment getDrawer() {
        if (getActivity() != null) {
            return ((OnlineHomeActivity) getActivity()).getNavigationDrawerFragment();
        }
        return null;
    }

    public void hideKeyboard(View view) {
        // Does nothing when the fragment has no activity or the view is null.
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null && view != null)
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view must be focusable and focused, or it receives no key events and the back
        // listener below never runs.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down. Back is consumed by returning true even when the fragment
                // is detached; every other key returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            if (getActivity() != null) {
                                if (((OnlineHomeActivity) getActivity()).getActivitySource() != null && (((OnlineHomeActivity) getActivity()).getActivitySource().equals("AtomaticSearchActivity"))) {
                                    // For a search-launched activity: with 2 back stack entries,
                                    // one is popped; with 1 entry, or no fragment manager, the
                                    // activity finishes.
                                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                                        getFragmentManager().popBackStack();
                                    } else {
                                        getActivity().finish();
                                    }
                                } else {

                                    ((OnlineHomeActivity) getActivity()).setContentFragment(HomePageFragment.class);
                                }
                            }
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Field initializers run in source order, so this helper must stay below loginOnClickListener,
     * or it would be built with null.
     */
    private final FormValidationHelper fieldValidationHelper = new FormValidationHelper(loginOnClickListener) {
        private static final String MESSAGE_MANDATORY = "Campo obbligatorio";
        private static final String MESSAGE_EMAIL_BAD_FORMAT = "Email mal formattata";

        @Override
        protected void onValidate() {
            // Both fields must be non-empty, and the email must also be well formed.
            assertNotEmpty(emailView, MESSAGE_MANDATORY);
            assertNotEmpty(passwordView, MESSAGE_MANDATORY);
            assertEmailFormat(emailView, MESSAGE_EMAIL_BAD_FORMAT);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement LoginFragmentInteratiaction leaves listener unset.
        if (context instanceof LoginFragmentInteratiaction)
            listener = (LoginFragmentInteratiaction) context;
    }
}
