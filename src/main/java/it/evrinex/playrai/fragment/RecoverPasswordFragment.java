/*
 * Lets the user request a password reset by email: one email field is checked by a form validation
 * helper, and a valid submit sends the address to the connectivity manager's recoverPassword with
 * this fragment as the Volley success and error listener. Success shows a toast and pops back;
 * errors show a toast that tells a 404 apart from other failures.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.social.RecoverPasswordResponse;
import it.evrinex.validation.FormValidationHelper;

public class RecoverPasswordFragment extends BaseFragment implements Response.Listener<RecoverPasswordResponse>,
        Response.ErrorListener {
    private final static String TAG = "RecoverPasswordFragment";
    private EditText email;

    private MenuItem searchMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action on this screen; the menu must contain action_search, or the
        // lookup returns null.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lost_password_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.header)).setText(getString(R.string.lost_password));
        email = (EditText) view.findViewById(R.id.registration_email);
        getActivity().setTitle(R.string.recover_pass);
        // Connects the email field and the confirm view to fieldValidationHelper, which is built
        // with onSubmitListener.
        fieldValidationHelper.monitor(email);
        fieldValidationHelper.controlSubmit(view.findViewById(R.id.confirm));
    }

    /**
     * Declared above fieldValidationHelper because field initializers run in order; the helper's
     * constructor receives this listener, and declaring it later would pass null.
     */
    private final FormValidationHelper.OnSubmitListener onSubmitListener = new FormValidationHelper.OnSubmitListener() {
        @Override
        public void onSubmit() {
            String emailAddress = email.getText().toString();
            Application.getConnectivityManager().recoverPassword(emailAddress, RecoverPasswordFragment.this);
        }
    };

    /**
     * Requires a non-empty, well-formed email, with Italian error messages.
     */
    private final FormValidationHelper fieldValidationHelper = new FormValidationHelper(onSubmitListener) {
        private static final String MESSAGE_MANDATORY = "Campo obbligatorio";
        private static final String MESSAGE_EMAIL_BAD_FORMAT = "Email mal formattata";

        @Override
        protected void onValidate() {
            assertNotEmpty(email, MESSAGE_MANDATORY);
            assertEmailFormat(email, MESSAGE_EMAIL_BAD_FORMAT);
        }
    };

    @Override
    public void onResponse(RecoverPasswordResponse response) {
        // The toast uses the application context, so it can still show after the fragment is
        // detached; popping back happens only while the fragment is still attached.
        Toast.makeText(Application.getInstance().getBaseContext(), "Richiesta inviata!", Toast.LENGTH_LONG).show();
        if (isAdded() && getActivity() != null) {
            popBackStackWhenResumed();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A 404 status shows the address-not-found message; no network response or any other
        // status shows the generic error.
        if (error.networkResponse == null || error.networkResponse.statusCode != 404) {
            Toast.makeText(Application.getInstance().getBaseContext(), "errore richiesta reset!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(Application.getInstance().getBaseContext(), "indirizzo email non esistente!", Toast.LENGTH_LONG).show();
        }
    }
}
