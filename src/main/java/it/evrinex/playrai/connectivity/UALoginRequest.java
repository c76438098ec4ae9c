package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.social.UALoginResponse;

/** GET of the user's DMP profile (ua) by email; answered with a UALoginResponse. */
public class UALoginRequest extends AppDynamicsGsonRequest<UALoginResponse> {

    public UALoginRequest(String url, Response.Listener<UALoginResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, UALoginResponse.class, null, listener, errorListener);
        setShouldCache(false);
    }
}
