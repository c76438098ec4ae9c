/*
 * Base for Gson requests that send an X-Auth-Token header and retry once after a refresh-token
 * exchange. The user information is captured when the request is built. A 401 answer triggers
 * refreshToken, stores the new authorization, and enqueues a copy built by the subclass. Only
 * requests with no earlier retry start a refresh, so a second 401 reaches the error listener.
 */
package it.evrinex.playrai.connectivity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.util.ListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class AuthGsonRequest<T> extends AppDynamicsGsonRequest<T> {
	/**
	 * A null value here disables both the refresh path and the user token header.
	 */
	private final UserInformation userInformation;

	/**
	 * False on every new request; set to true only on the copy queued after a refresh.
	 */
	private boolean retriedAfterTokenRefresh;

	public AuthGsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, clazz, null, listener, errorListener);
		userInformation = Application.getUserController().getUserInformation();
	}

	@Override
	public void deliverError(final VolleyError error) {
		// Errors without a network response, or requests built with no user, go straight to the
		// listener.
		if (userInformation != null && error.networkResponse != null) {
			// On a 401 this request's error listener is called here only if the refresh fails.
			// Otherwise any later outcome comes from the retry.
			if (error.networkResponse.statusCode == 401 && !retriedAfterTokenRefresh) {
				Application.getConnectivityManager().refreshToken(userInformation.getRefreshToken(), new ListenerAdapter<RefreshTokenResponse>(this.getClass()) {
					@Override
					public void onResponse(RefreshTokenResponse response) {
						SharedPreferences.Editor edit = Application.getSharedPreferences().edit();
						// The refreshed authorization is stored through a SharedPreferences editor
						// before the copy is created and queued.
						userInformation.setAuthorization(response.authorization, edit);
						// The flag is set on the copy before it is enqueued, so a 401 on the copy
						// is delivered instead of starting another refresh.
						AuthGsonRequest<T> retry = recreateRequestAfterTokenRefreshed();
						retry.retriedAfterTokenRefresh = true;
						Application.getConnectivityManager().enqueueRequest(retry);
					}

					@Override
					public void onErrorResponse(VolleyError refreshError) {
						// The listener receives the original 401 error, not the refresh call's own
						// error.
						AuthGsonRequest.super.deliverError(error);
					}
				});
			} else
				super.deliverError(error);
		} else {
			super.deliverError(error);
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		// A new map is built on each call, so subclasses can add entries to it.
		Map<String, String> headersMap = new HashMap<String, String>();
		// With no user, an InitRequest takes the token from its LoginResponse; other requests send
		// no token header.
		if (userInformation != null) {
			headersMap.put("X-Auth-Token", userInformation.getAuthorization());
		} else if (this instanceof InitRequest && ((InitRequest)this).getLoginResponse().getAuthorization()!= null) {
			headersMap.put("X-Auth-Token", ((InitRequest)this).getLoginResponse().getAuthorization());
		}
		return headersMap;
	}

	protected UserInformation getUserInformation() {
		return userInformation;
	}

	/**
	 * Each subclass returns a new instance with the same URL, listeners and arguments; the caller
	 * then sets the retry flag on it.
	 */
	abstract protected AuthGsonRequest<T> recreateRequestAfterTokenRefreshed();

}
