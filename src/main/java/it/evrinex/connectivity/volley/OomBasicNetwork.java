/*
 * Volley network that reports an OutOfMemoryError raised while a request runs as a ParseError.
 * Because the failure comes out as a VolleyError, it reaches the request's error handling instead
 * of escaping as an Error.
 */
package it.evrinex.connectivity.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpStack;

public class OomBasicNetwork extends BasicNetwork {

    public OomBasicNetwork(final HttpStack httpStack) {
        super(httpStack);
    }

    public OomBasicNetwork(final HttpStack httpStack, final ByteArrayPool byteArrayPool) {
        super(httpStack, byteArrayPool);
    }

    @Override
    public NetworkResponse performRequest(final Request<?> request) throws VolleyError {

        try {
            return super.performRequest(request);
        } catch (OutOfMemoryError e) {
            VolleyLog.e("Caught OOM for url=%s", request.getUrl());
            // Logs the URL first so the failing request can be identified, then wraps the error so
            // callers only need to handle VolleyError.
            throw new ParseError(e);
        }

    }

}
