/*
 * Declares a GET request whose JSON reply AppDynamicsGsonRequest parses into UserUAResponse,
 * passing null as the fourth constructor argument.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

public class UserUARequest extends AppDynamicsGsonRequest<UserUAResponse> {

    public UserUARequest(String url, Response.Listener<UserUAResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, UserUAResponse.class, null, listener, errorListener);;
    }

}
