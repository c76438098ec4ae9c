/*
 * Runs a user API call behind a configuration fetch, with one object acting as listener for both
 * steps and telling them apart by the response type. A Configuration is stored and the logged-in
 * user is looked up; without a user the listener gets whenUserNotLogged, otherwise callApi runs.
 * Any other response is forwarded as T, and every error goes to the listener.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.util.UserApiAdapter;

public abstract class UserApi<T> implements Response.Listener, Response.ErrorListener {

    protected final Listener<T> listener;
    protected Configuration configuration;

    protected UserApi(Listener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(Object response) {
        if (response instanceof Configuration) {
            this.configuration = (Configuration) response;

            UserInformation userInformation = Application.getUserController().getUserInformation();

            // If userInformation is null then we should notify user about this case
            if (userInformation == null && listener != null) {
                listener.whenUserNotLogged();
                return;
            }

            // A UserInformationListener learns the user before callApi starts.
            if (listener instanceof UserInformationListener) {
                ((UserInformationListener) listener).onResponse(userInformation);
            }

            if (userInformation != null) {
                callApi(userInformation);
            }
        } else {
            // The cast is unchecked, so a response of the wrong type fails only where the listener
            // uses it.
            this.listener.onResponse((T)response);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.listener.onErrorResponse(error);
    }

    protected abstract void callApi(UserInformation userInformation);

    public interface UserInformationListener {
        void onResponse(UserInformation userInformation);
    }

    public interface Listener<T> extends Response.Listener<T>, Response.ErrorListener {
        void whenUserNotLogged();

        /**
         * A listener whose onResponse ignores the result; its other callbacks come from
         * UserApiAdapter.
         */
        Listener VOID = new UserApiAdapter(UserApiAdapter.class) {
            @Override
            public void onResponse(Object response) {

            }
        };
    }
}
