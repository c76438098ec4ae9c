/*
 * Sends a profile update built from RegistrationData as the multipart request of
 * UpdateProfileNewRequest, carrying the logged-in user's token, and retries once after a 401. The
 * constructor turns the data into the part map and also hands it to the JSON parsing as an
 * argument. On a first 401, deliverError refreshes the token and enqueues a copy made by
 * recreateRequestAfterTokenRefreshed. That copy is marked retried, so a second 401 goes to the
 * error listener.
 */
package it.evrinex.playrai.connectivity;

import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.model.social.UpdateProfileResponse;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.util.ListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileRequest extends UpdateProfileNewRequest {

    /**
     * Taken from the user controller at construction. When it is null, no auth header is sent and
     * no token refresh is attempted.
     */
    private UserInformation userInformation;
    private Response.Listener<UpdateProfileResponse> listener;
    private RegistrationData registrationData;
    /**
     * True only on the copy made after a refresh, which limits each original request to one
     * refresh.
     */
    private boolean retried;

    /**
     * Keys become form field names. A null image or field value is skipped by buildPart, so a
     * missing photo sends no file part.
     */
    private static Map<String, Object> getMap(RegistrationData registrationData) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", registrationData.getEmail());
        params.put("firstName", registrationData.getFirstName());
        params.put("image", registrationData.getImage());
        params.put("lastName", registrationData.getLastName());
        params.put("gender", registrationData.getGender());

        return params;
    }

    public UpdateProfileRequest(String url, Response.Listener<UpdateProfileResponse> listener,
                          Response.ErrorListener errorListener, RegistrationData registrationData) {
        super(url, listener, errorListener, getMap(registrationData));

        setJSonArguments(registrationData);

        userInformation = Application.getUserController().getUserInformation();
        this.listener = listener;
        this.registrationData = registrationData;
    }


    @Override
    public void deliverError(VolleyError error) {

        if (userInformation != null && error.networkResponse != null) {

            // A first 401 reaches the listener from this request only if the refresh fails.
            // Otherwise only the retried copy reports back.
            if (error.networkResponse.statusCode == 401 && !retried) {
                Application.getConnectivityManager().refreshToken(userInformation.getRefreshToken(), new ListenerAdapter<RefreshTokenResponse>(getClass()) {
                    @Override
                    public void onResponse(RefreshTokenResponse response) {
                        SharedPreferences.Editor editor = Application.getSharedPreferences().edit();
                        // The new authorization is stored on this request's user object, with the
                        // preferences editor passed along, before the copy is built and enqueued.
                        userInformation.setAuthorization(response.authorization, editor);
                        Application.getConnectivityManager().enqueueRequest(recreateRequestAfterTokenRefreshed());
                    }

                    @Override
                    public void onErrorResponse(VolleyError refreshError) {
                        // The error listener receives the refresh error, not the original 401.
                        UpdateProfileRequest.super.deliverError(refreshError);
                    }
                });
            } else {
                super.deliverError(error);
            }
        } else {
            super.deliverError(error);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();

        if (userInformation != null) {
            // Read when Volley asks for headers, not at construction.
            headers.put("X-Auth-Token", userInformation.getAuthorization());
        }

        return headers;
    }

    @Override
    protected void deliverResponse(Object response) {
        // Bridges Volley's untyped callback to the typed overload in the parent. The cast holds
        // because the parent parses replies only into UpdateProfileResponse.
        super.deliverResponse((UpdateProfileResponse) response);
    }

    protected UpdateProfileRequest recreateRequestAfterTokenRefreshed() {
        // The copy re-reads the user from the controller and reuses the URL, listeners and
        // registration data, so its body and parsing are the same.
        UpdateProfileRequest request = new UpdateProfileRequest(getUrl(), listener, getErrorListener(), registrationData);
        request.retried = true;
        return request;
    }
}
