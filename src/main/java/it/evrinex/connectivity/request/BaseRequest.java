package it.evrinex.connectivity.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * A Volley request with fixed headers and a success listener (which may be null). Subclasses
 * turn the response into T.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final String originUrl;

    public BaseRequest(int method, String url, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        this.listener = listener;
        this.originUrl = url;
    }

    public BaseRequest(String url, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, headers, listener, errorListener);
    }

    public Response.Listener<T> getListener() {
        return listener;
    }

    /** The URL the request was made for. */
    public String getOriginUrl() {
        return originUrl;
    }

    /** Sends the User-Agent header; returns this for chaining. */
    public BaseRequest<T> setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Whether the body of a response with this entity is to be read; all are, by default. */
    public boolean accept(HttpEntity entity) {
        return true;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
