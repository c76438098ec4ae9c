/*
 * Sends a GET with no extra headers and turns the body into a ResendConfirmationEmailResponse. Its
 * flag is true only when the body text contains "NOUSER". Any failure while decoding still yields
 * a success with the flag false, so the error listener is not reached from parsing.
 */
package it.evrinex.playrai.connectivity.gson;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.connectivity.request.BaseRequest;
import it.evrinex.util.Logger;

public class ResendConfirmationEmailRequest extends BaseRequest<ResendConfirmationEmailResponse> {

    public ResendConfirmationEmailRequest (String url, Response.Listener<ResendConfirmationEmailResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<ResendConfirmationEmailResponse> parseNetworkResponse(NetworkResponse response) {
        String json = null;

        try
        {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A plain substring match, so "NOUSER" anywhere in the body, even inside a longer
            // message, sets the flag.
            if (json.contains("NOUSER")){
                // No cache entry is supplied for any outcome.
                return Response.success(new ResendConfirmationEmailResponse(true), null);
            } else{
                return Response.success(new ResendConfirmationEmailResponse(false), null);
            }

        }
        catch (Exception e)
        {
            Logger.error("Error parsing: [" + json + "]", e);
            return Response.success(new ResendConfirmationEmailResponse(false), null);
        }
    }
}
