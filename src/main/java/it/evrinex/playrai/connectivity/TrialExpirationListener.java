/*
 * Turns an IsTrialExpired reply into a plain Boolean for a delegate listener and keeps the last
 * answer in shared preferences. A null reply is reported as expired and not stored. On an error
 * the stored value is reported, or false when none is stored.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.user.IsTrialExpired;
import it.evrinex.util.ListenerAdapter;

public class TrialExpirationListener extends ListenerAdapter<IsTrialExpired> {

    /**
     * Shared-preferences key under which the last known answer is kept.
     */
    public static final String TRIAL_KEY = "USER_IS_TRIAL_EXPIRED";

    private final Response.Listener<Boolean> delegate;

    public TrialExpirationListener(Response.Listener<Boolean> delegate) {
        super(TrialExpirationListener.class);
        this.delegate = delegate;
    }

    @Override
    public void onResponse(IsTrialExpired response) {
        if (response == null) {
            // A null reply counts as expired, and the stored value is left unchanged.
            delegate.onResponse(true);
        } else {
            // apply writes to disk in the background, but later reads in this process already see
            // the new value.
            Application.getSharedPreferences().edit().putBoolean(TRIAL_KEY, response.isTrialExpired()).apply();
            delegate.onResponse(response.isTrialExpired());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);

        // Base handling runs first; the delegate then gets a Boolean instead of an error.
        delegate.onResponse(Application.getSharedPreferences().getBoolean(TRIAL_KEY, false));
    }
}
