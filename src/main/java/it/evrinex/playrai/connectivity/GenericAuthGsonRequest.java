/*
 * Authenticated Gson request for any target class, with optional extra headers set by the caller.
 * The extras are merged over the authentication header at send time and copied onto the retry
 * rebuilt after a token refresh.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import java.util.Map;

//for any object to convert
public class GenericAuthGsonRequest<T> extends AuthGsonRequest<T> {
	/**
	 * Kept so that the retry can be built for the same target class.
	 */
	private Class clazz;
	/**
	 * Null until setHeaders is called, and may stay null.
	 */
	private Map<String, String> headers;
	
    public GenericAuthGsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
        this.clazz = clazz;
    }

	@Override
	protected AuthGsonRequest recreateRequestAfterTokenRefreshed() {
		// The retry carries the extra headers from setHeaders.
		GenericAuthGsonRequest<T> request = new GenericAuthGsonRequest<T>(this.getMethod(), this.getUrl(), clazz, this.getListener(), this.getErrorListener());
		request.setHeaders(headers);
		return request;
	}
	
	public void setHeaders(Map<String, String> headers){
		this.headers = headers;
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> mHeaders = super.getHeaders();
		// putAll runs after the auth header is set, so an extra "X-Auth-Token" entry would replace
		// it.
		if(headers != null && headers.size() > 0)
			mHeaders.putAll(headers);
		return mHeaders;
	}
}
