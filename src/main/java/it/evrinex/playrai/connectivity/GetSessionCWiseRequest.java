/*
 * Sends an authenticated GET that parses a GetSessionCWiseResponse, then marks the request
 * cancelled after it is delivered.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * Request to retrieve a new C-Wise session
 */
public class GetSessionCWiseRequest extends AuthGsonRequest<GetSessionCWiseResponse> {
    
    public GetSessionCWiseRequest(String url, Response.Listener<GetSessionCWiseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, GetSessionCWiseResponse.class, listener, errorListener);
    }

    @Override
    protected Response<GetSessionCWiseResponse> parseNetworkResponse(NetworkResponse response) {
        // Parsing is left entirely to the superclass.
        Response<GetSessionCWiseResponse> parsedResponse = super.parseNetworkResponse(response);
        return parsedResponse;
    }
    
    @Override
    protected void deliverResponse(GetSessionCWiseResponse response) {
        super.deliverResponse(response);
        // The cancel runs after the listener has been given the session.
        cancel();
    }

    @Override
    protected AuthGsonRequest<GetSessionCWiseResponse> recreateRequestAfterTokenRefreshed() {
        // The copy keeps the URL and both listeners, so the session still reaches the original
        // caller.
        return new GetSessionCWiseRequest(this.getUrl(), this.getListener(), this.getErrorListener());
    }

}
