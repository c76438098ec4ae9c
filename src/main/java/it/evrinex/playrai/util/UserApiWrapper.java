/*
 * Passes error and not-logged-in callbacks straight to the wrapped listener and leaves onResponse
 * to the subclass. The delegate must be non-null, or these calls throw.
 */
package it.evrinex.playrai.util;

import com.android.volley.VolleyError;

import it.evrinex.playrai.connectivity.UserApi;

public abstract class UserApiWrapper<T> implements UserApi.Listener<T> {

    private final UserApi.Listener delegate;

    public UserApiWrapper(UserApi.Listener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        delegate.onErrorResponse(error);
    }

    @Override
    public void whenUserNotLogged() {
        delegate.whenUserNotLogged();
    }
}
