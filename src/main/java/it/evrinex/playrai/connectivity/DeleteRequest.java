/*
 * Sends an authenticated DELETE and parses the reply into ServiceResponse. When a filter array is
 * given, it is sent as a "filter" header. A null or empty array sends no such header.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.ServiceResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * DELETE request, optionally sending a filter header.
 */
public class DeleteRequest extends AuthGsonRequest<ServiceResponse> {
	/**
	 * Stays null for requests built with the constructor that takes no filter.
	 */
	private String[] filter = null;
	
	public DeleteRequest(String url, Response.Listener<ServiceResponse> listener, Response.ErrorListener errorListener) {
		super(Method.DELETE, url, ServiceResponse.class, listener, errorListener);
	}
	
	public DeleteRequest(String url, String[] filter, Response.Listener<ServiceResponse> listener, Response.ErrorListener errorListener) {
		super(Method.DELETE, url, ServiceResponse.class, listener, errorListener);
		this.filter = filter;
	}
	
	private static Map<String, String> filter(final String [] filter){
		final HashMap<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("filter", Arrays.toString(filter));
		return filterMap;
	}

	@Override
	protected AuthGsonRequest<ServiceResponse> recreateRequestAfterTokenRefreshed() {
		// A null and an empty array both rebuild without a filter, which matches getHeaders, where
		// neither one sends the header.
		if(filter == null || filter.length == 0){
			return new DeleteRequest(this.getUrl(), this.getListener(), this.getErrorListener());
		}else{
			return new DeleteRequest(this.getUrl(), filter, this.getListener(), this.getErrorListener());
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		if(filter != null && filter.length > 0){
			Map<String, String> headersMap = super.getHeaders();
			// The header value is Arrays.toString output. For example, {"a","b"} becomes "[a, b]".
			headersMap.put("filter", Arrays.toString(filter));
			return headersMap;
		} else {
			return super.getHeaders();
		}
	}
}
