/*
 * Sends a POST whose JSON body holds a download path under "dlpath" and, when set, a total time
 * under "totalTime", and expects a ServiceResponse back. getBody builds the body on each call from
 * the two stored fields. recreateRequestAfterTokenRefreshed copies the URL, path, duration and
 * listeners into a new request, so a retry after a token refresh sends the same body. Both
 * constructors turn caching off.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Request;
import com.android.volley.Response;

import it.evrinex.playrai.model.ServiceResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PathRequest extends AuthGsonRequest<ServiceResponse> {

	private final String dlPath;
	private int          duration = 0;

	public PathRequest(String url, String dlPath, int duration, Response.Listener<ServiceResponse> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, ServiceResponse.class, listener, errorListener);
		
		this.duration = duration;
		this.dlPath = dlPath;
		setShouldCache(false);
    }
	
	/**
	 * Request without a total time.
	 */
	public PathRequest(String url, String dlPath, Response.Listener<ServiceResponse> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, ServiceResponse.class, listener, errorListener);

		this.dlPath = dlPath;
		this.duration = 0;
		setShouldCache(false);
    }

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + getParamsEncoding();
	}

	@Override
	public byte[] getBody() {
		
		JSONObject json = new JSONObject();
		try {
			json.put("dlpath", dlPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A duration of 0 means there is no total time, so the key is left out. The second
		// constructor relies on this: it stores 0.
		if (duration != 0) {
			try {
				json.put("totalTime", duration);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			return json.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	protected AuthGsonRequest<ServiceResponse> recreateRequestAfterTokenRefreshed() {
		// The duration is passed through unchanged, so a request built without a total time is
		// recreated with 0 and still omits the key.
		return new PathRequest(getUrl(), dlPath, duration, getListener(), getErrorListener());
	}

}
