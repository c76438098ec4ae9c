/*
 * A GET request whose JSON response is parsed into a ServiceResponse by AppDynamicsGsonRequest.
 */
package it.evrinex.playrai.connectivity.gson;

import com.android.volley.Response;

import it.evrinex.playrai.connectivity.AppDynamicsGsonRequest;
import it.evrinex.playrai.model.ServiceResponse;

public class IncreaseVisitRequest extends AppDynamicsGsonRequest<ServiceResponse> {
    public IncreaseVisitRequest(String url, Response.Listener<ServiceResponse> responseListener, Response.ErrorListener errorListener) {
        // The null fills the headers argument, so no extra headers are passed.
        super(Method.GET, url, ServiceResponse.class, null, responseListener, errorListener);
    }
}
