/*
 * Fetches a plain string and marks the request cancelled once the listener has received it.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class CheckisInItalyRequest extends StringRequest {
	public CheckisInItalyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	protected void deliverResponse(String response) {
		super.deliverResponse(response);
		// The cancel runs only after the listener has been called, so the result still reaches the
		// caller.
		cancel();
	}
}
