/*
 * Lets the signed-in user change their password through a form with the current, new and repeated
 * password. A text watcher on the new and repeat fields keeps two status icons and the confirm
 * button in step, so the button is enabled only while both fields are filled and equal. Pressing
 * it sends the change request with the email from the stored UserInformation. ChangePasswordAction
 * reports the outcome with toasts and closes the screen on success. The activity title is set when
 * the view is created and cleared on detach or on success.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.social.ChangePasswordResponse;
import it.evrinex.playrai.model.user.UserInformation;

public class EditPasswordFragment extends BaseFragment implements TextWatcher {

    private EditText textOldPassword, textNewPassword, textRepeatPassword;
    private Button confirm;
    private ImageView newPasswordIcon, repeatNewPasswordIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.edit_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textOldPassword = (EditText) view.findViewById(R.id.curr_password);
        textNewPassword = (EditText) view.findViewById(R.id.new_password);
        textRepeatPassword = (EditText) view.findViewById(R.id.repeat_new);

        // Only these two fields are watched; the current password never affects the icons or the
        // button.
        textNewPassword.addTextChangedListener(this);
        textRepeatPassword.addTextChangedListener(this);

        newPasswordIcon = (ImageView)view.findViewById(R.id.new_password_icon);
        repeatNewPasswordIcon = (ImageView)view.findViewById(R.id.repeat_new_icon);
        newPasswordIcon.setVisibility(View.INVISIBLE);
        repeatNewPasswordIcon.setVisibility(View.INVISIBLE);

        confirm = (Button) view.findViewById(R.id.btnsave);
        // Stays disabled until afterTextChanged sees two matching, non-empty new passwords.
        confirm.setEnabled(false);
        InstrumentationCallbacks.setOnClickListenerCalled(confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newPassword = textNewPassword.getText().toString();
                String oldPassword = textOldPassword.getText().toString();
                // The account email saved in shared preferences is used as the user name for the
                // request.
                String userName = UserInformation.load(Application.getSharedPreferences()).getEmail();
                Application.getConnectivityManager().changePassword(userName, oldPassword, newPassword, new ChangePasswordAction());

            }
        });

        getActivity().setTitle(R.string.edit_pass);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either watched field and reads both fields rather than the
        // edited Editable, so the check always compares their current contents.
        final String newPassword = textNewPassword.getText().toString();
        final String repeatPassword = textRepeatPassword.getText().toString();

        // The flag ends up true when either field is empty or the two differ, and false only for a
        // valid match.
        boolean allCampiSonoNonNull = false;
        if(!newPassword.isEmpty() && !repeatPassword.isEmpty() && newPassword.equals(repeatPassword)){
            allCampiSonoNonNull = false;
        }else{
            allCampiSonoNonNull = true;
        }

        // The new-password icon is always shown selected; the repeat icon is selected only on a
        // match. For new "abc" and repeat "ab", the flag is true, the repeat icon shows unselected
        // and the button stays disabled. With "abc" in both, both icons are selected and the
        // button is enabled.
        if (allCampiSonoNonNull) {
            newPasswordIcon.setVisibility(View.VISIBLE);
            newPasswordIcon.setSelected(true);
            repeatNewPasswordIcon.setVisibility(View.VISIBLE);
            repeatNewPasswordIcon.setSelected(false);
        } else {
            newPasswordIcon.setVisibility(View.VISIBLE);
            newPasswordIcon.setSelected(true);
            repeatNewPasswordIcon.setVisibility(View.VISIBLE);
            repeatNewPasswordIcon.setSelected(true);
        }
        // An empty field hides its own icon, overriding the visibility set above.
        if(newPassword.isEmpty())newPasswordIcon.setVisibility(View.INVISIBLE);
        if(repeatPassword.isEmpty())repeatNewPasswordIcon.setVisibility(View.INVISIBLE);

        confirm.setEnabled(allCampiSonoNonNull == false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        getActivity().setTitle("");
    }

    /**
     * Receives both the success and the error callback of the change request.
     */
    private class ChangePasswordAction implements Response.Listener<ChangePasswordResponse>, Response.ErrorListener {

        @Override
        public void onResponse(ChangePasswordResponse response) {
            // Built on the application context, so the message can show even if the fragment has
            // already left its activity.
            Toast.makeText(Application.getInstance().getBaseContext(), "Password modificata!" , Toast.LENGTH_LONG).show();
            // The response can arrive after the fragment is detached; in that case only the toast
            // is shown.
            if (getActivity() == null) {
                return;
            }
            getActivity().setTitle("");
            // Returns to the previous screen once the change succeeds; after the state was saved,
            // once the screen is resumed.
            popBackStackWhenResumed();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A 404 status gets its own message about the current password not matching. Any other
            // failure, including one with no network response, gets a generic message.
            if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                Toast.makeText(Application.getInstance().getBaseContext(), "la vecchia password non coincide con quella inserita!" , Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Application.getInstance().getBaseContext(), "errore richiesta change!" , Toast.LENGTH_LONG).show();
            }
        }
    }
}
