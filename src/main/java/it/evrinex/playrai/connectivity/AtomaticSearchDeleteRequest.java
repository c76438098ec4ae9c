/*
 * Sends an authenticated DELETE and parses the JSON reply into AtomaticDeleteResponse.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.atomatic.AtomaticDeleteResponse;

/**
 * Request to delete an Atomatic Search query.
 */
public class AtomaticSearchDeleteRequest extends AuthGsonRequest<AtomaticDeleteResponse> {
	
	public AtomaticSearchDeleteRequest(	String url, Response.Listener<AtomaticDeleteResponse> listener, Response.ErrorListener errorListener) {
		super(Method.DELETE, url, AtomaticDeleteResponse.class, listener, errorListener);
	}

	@Override
	protected AuthGsonRequest<AtomaticDeleteResponse> recreateRequestAfterTokenRefreshed() {
		// The copy keeps the URL and both listeners, so the original caller still receives the
		// retried outcome.
		return new AtomaticSearchDeleteRequest(this.getUrl(), this.getListener(), this.getErrorListener());
	}

}
