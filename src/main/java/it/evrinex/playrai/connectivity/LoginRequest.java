/*
 * Login POST built from a RegistrationData. The constructor passes the same data to
 * setJSonArguments and also keeps it for getParams, which turns it into form fields. Responses are
 * not cached.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;

import java.util.HashMap;
import java.util.Map;

/**
 * Login POST with email, password and domain key (and the social account, when there is one),
 * answered with a LoginResponse.
 */
public class LoginRequest extends AppDynamicsGsonRequest<LoginResponse> {

    private final RegistrationData registrationData;

    public LoginRequest(String url, RegistrationData registrationData, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, LoginResponse.class, null, listener, errorListener);
        this.registrationData = registrationData;
        setJSonArguments(registrationData);
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, so the fields match the state of registrationData at
        // the moment they are read.
        Map<String, String> params = new HashMap<>();
        params.put("email", registrationData.getEmail());
        params.put("password", registrationData.getPassword());
        params.put("domainApiKey", registrationData.getDomainApiKey());
        // The social fields are added only when present, so a plain email login sends just the
        // three base fields and no null values go into the map.
        if (registrationData.getSocialId() != null) {
            params.put("socialUID", registrationData.getSocialId());
        }
        if (registrationData.getGigyaApiKey() != null) {
            params.put("socialApiKey", registrationData.getGigyaApiKey());
        }
        return params;
    }
}
