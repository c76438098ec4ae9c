/*
 * Gives BaseRequest-based requests the same authentication and one-time refresh scheme. A 401 on a
 * request that has not yet been retried calls refreshToken. On success the new authorization is
 * saved, a subclass-built copy is flagged and enqueued, and any later error goes to the listener.
 * The header map holds only X-Auth-Token, and only when a user was present at construction.
 */
package it.evrinex.playrai.connectivity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.connectivity.request.BaseRequest;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.util.ListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class AuthRequest<T> extends BaseRequest<T> {
	private final UserInformation userInformation;

	private boolean retriedAfterTokenRefresh;

	public AuthRequest(int method, String url, Response.ErrorListener errorListener) {
		// This overload passes a null success listener to BaseRequest.
		super(method, url, null, null, errorListener);
		userInformation = Application.getUserController().getUserInformation();
	}

	public AuthRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, null, listener, errorListener);
		userInformation = Application.getUserController().getUserInformation();
	}

	@Override
	public void deliverError(VolleyError error) {
		// A missing network response (no HTTP status) or a missing user skips the refresh.
		if (userInformation != null && error.networkResponse != null) {
			// A first 401 is not forwarded to the error listener unless the refresh fails. A refresh
			// is started and the rebuilt request carries on; its own 401 is forwarded.
			if (error.networkResponse.statusCode == 401 && !retriedAfterTokenRefresh) {
				Application.getConnectivityManager().refreshToken(userInformation.getRefreshToken(), new ListenerAdapter<RefreshTokenResponse>(this.getClass()) {
					@Override
					public void onResponse(RefreshTokenResponse response) {
						SharedPreferences.Editor edit = Application.getSharedPreferences().edit();
						userInformation.setAuthorization(response.authorization, edit);
						AuthRequest<T> retry = recreateRequestAfterTokenRefreshed();
						// Flagging the copy means a 401 on it falls through to the plain delivery
						// in the else branch below.
						retry.retriedAfterTokenRefresh = true;
						Application.getConnectivityManager().enqueueRequest(retry);
					}

					@Override
					public void onErrorResponse(VolleyError refreshError) {
						// Here the listener gets the refresh call's error, not the original 401
						// that started the refresh.
						AuthRequest.super.deliverError(refreshError);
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
		Map<String, String> headersMap = new HashMap<String, String>();
		// Unlike AuthGsonRequest, there is no LoginResponse fallback, so with no user the map is
		// empty.
		if (userInformation != null)
			headersMap.put("X-Auth-Token", userInformation.getAuthorization());
		return headersMap;
	}

	protected UserInformation getUserInformation() {
		return userInformation;
	}

	/**
	 * Implementations must copy every argument the request needs to be sent again.
	 */
	abstract protected AuthRequest<T> recreateRequestAfterTokenRefreshed();

}
