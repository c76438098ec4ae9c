/*
 * Posts either a JSONObject or a JSONArray as a UTF-8 JSON body and expects a ServiceResponse
 * back. The payload is stored as a plain Object; getBody sends its toString form.
 * recreateRequestAfterTokenRefreshed uses instanceof to choose the matching constructor for the
 * retry.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Request;
import com.android.volley.Response;

import it.evrinex.playrai.model.ServiceResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostRequest extends AuthGsonRequest<ServiceResponse>  {

	private final Object payload;

	public PostRequest(String url, 
			JSONArray payload, 
			Response.Listener<ServiceResponse> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, ServiceResponse.class, listener, errorListener);
		
		this.payload = payload;
		setShouldCache(false);
	
	}

	
	public PostRequest(String url, 
			JSONObject payload, 
			Response.Listener<ServiceResponse> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, ServiceResponse.class, listener, errorListener);
		
		this.payload = payload;
	
	}

	@Override
	public byte[] getBody() {
		
		String json = payload.toString();
		
		try {
			return json.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> params = super.getHeaders();
		// Content-Type is added to the parent's header map here, on top of whatever
		// getBodyContentType reports.
		params.put("Content-Type", "application/json");
		return params;
	}
	@Override
	protected AuthGsonRequest<ServiceResponse> recreateRequestAfterTokenRefreshed() {
		if (payload instanceof JSONObject) {
			return new PostRequest(getUrl(), (JSONObject) payload, getListener(), getErrorListener());
		}
		
		// payload is final and set only by the two constructors, so anything that is not a
		// JSONObject came from the JSONArray constructor and this cast holds.
		return new PostRequest(getUrl(), (JSONArray) payload, getListener(), getErrorListener());
	}
}
