/*
 * Fetches the user info as a UserInfoResponse through AuthGsonRequest and adds one recovery step
 * for HTTP 403. On a first 403 it asks the connectivity manager for a new session using the user's
 * ua value. It then stores the session id and expiry on the controller's user and enqueues a fresh
 * copy marked retried. Every other error goes to the parent's deliverError, including an error
 * without a network response and a 403 on the retried copy.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;

public class UserInfoRequest extends AuthGsonRequest<UserInfoResponse> {

    /**
     * Set only on the copy enqueued after a session renewal, so a 403 is retried at most once.
     */
    private boolean retried;

    public UserInfoRequest(String url, Response.Listener<UserInfoResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, UserInfoResponse.class, listener, errorListener);;
    }

    @Override
    protected Response<UserInfoResponse> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    protected AuthGsonRequest<UserInfoResponse> recreateRequestAfterTokenRefreshed() {
        // The copy is built with retried false; the 403 path sets the flag after calling this.
        return new UserInfoRequest(getUrl(), getListener(), getErrorListener());
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error == null || error.networkResponse == null) {
            super.deliverError(error);

        } else if (error.networkResponse.statusCode == 403 && !retried) {
            // A first 403 is not passed to the listener from this request. The retried copy reports,
            // and if renewal fails the renewal error is reported here.
            Application.getConnectivityManager()
                    .getCWiseSessionSafe(getUserInformation().getUa(), new Response.Listener<GetSessionCWiseResponse>() {
                        @Override
                        public void onResponse(GetSessionCWiseResponse response) {
                            // The session data is written before the copy is enqueued, so the
                            // retry runs after the renewal is stored.
                            Application.getUserController().getUserInformation().setSessioData(response.getSessionId(), response.getExpirationDate());
                            UserInfoRequest retry = (UserInfoRequest) recreateRequestAfterTokenRefreshed();
                            retry.retried = true;
                            Application.getConnectivityManager().enqueueRequest(retry);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures while renewing the session go to the listener
                            UserInfoRequest.super.deliverError(error);
                        }
                    });
        } else if (error.networkResponse.statusCode == 500 || error.networkResponse.statusCode == 404) {
            super.deliverError(error);
        } else {
            super.deliverError(error);
        }
    }
}
