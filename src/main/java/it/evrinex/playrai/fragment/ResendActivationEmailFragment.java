/*
 * Lets a user ask for the account activation email to be sent again. FormValidationHelper watches
 * the email field and controls the confirm button. Its submit callback sends the address through
 * the connectivity manager, with this fragment as both the success and the error listener. A
 * response flagged ismNouser opens an OpsFragment error. Any other response shows a toast and pops
 * the fragment. Network errors are reported by toast according to their HTTP status.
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
import it.evrinex.playrai.connectivity.gson.ResendConfirmationEmailResponse;
import it.evrinex.validation.FormValidationHelper;

public class ResendActivationEmailFragment extends BaseFragment implements Response.Listener<ResendConfirmationEmailResponse>, Response.ErrorListener {
    private EditText email;
    private MenuItem searchMenuItem;

    /**
     * Reads the field at submit time, so the address sent is whatever is typed when the helper
     * fires the callback.
     */
    private final FormValidationHelper.OnSubmitListener onSubmitListener = new FormValidationHelper.OnSubmitListener() {
        @Override
        public void onSubmit() {
            String emails = email.getText().toString();

            Application.getConnectivityManager().resendActivationEmail(emails, ResendActivationEmailFragment.this);
        }

    };

    /**
     * Checks run in order: the field must be non-empty, then it must have email format.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, where the search action is hidden for this
        // screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Assumes the menu built by the host contains action_search; findItem returns null
        // otherwise.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_resend_act_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.header)).setText(getString(R.string.resend_conf_email_title));
        email = (EditText) view.findViewById(R.id.registration_email);

        // The field is monitored before the confirm view is bound, so the helper already tracks
        // the field it validates on submit.
        fieldValidationHelper.monitor(email);
        fieldValidationHelper.controlSubmit(view.findViewById(R.id.confirm));

        getActivity().setTitle(R.string.resend_act_email);
    }

    @Override
    public void onResponse(ResendConfirmationEmailResponse response) {


        // A response flagged ismNouser shows the error dialog. The getActivity() check guards a
        // response that arrives after the fragment is detached.
        if (response.ismNouser()) {
            if (getActivity() != null)
                OpsFragment.newInstanceForNoContent(new VolleyError("WRONGRESENDMAIL")).show(getActivity());

        } else {
            Toast.makeText(Application.getInstance().getBaseContext(), "Richiesta inviata!", Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                // The back stack is popped only once the fragment is resumed, so the form closes
                // even if the reply arrives while it is paused.
                popBackStackWhenResumed();
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only HTTP 404 means the address does not exist. Any other status, or an error with no
        // network response such as a timeout, gets the generic message.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            Toast.makeText(Application.getInstance().getBaseContext(), "indirizzo email non esistente!", Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(Application.getInstance().getBaseContext(), "errore richiesta reset!", Toast.LENGTH_LONG).show();

        }
    }


}
