/*
 * Posts a JSON payload with authentication and parses the reply into AtomaticSearchDetailResponse,
 * with caching turned off. The body comes from the stored payload, and the headers add a JSON
 * content type and a token read at send time. After a token refresh, the same payload is reused to
 * build the retry.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request to retrieve an Atomatic Search query details along with the
 * result.
 */
public class AtomaticSearchDetailRequest extends AuthGsonRequest<AtomaticSearchDetailResponse> {
    
    /**
     * Kept so that recreateRequestAfterTokenRefreshed can resend exactly the same JSON.
     */
    private final JSONObject payload;
    
    public AtomaticSearchDetailRequest(final String url, final JSONObject payload, Response.Listener<AtomaticSearchDetailResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, AtomaticSearchDetailResponse.class, listener, errorListener);
        this.payload = payload;
        setShouldCache(false);
    }
    
    @Override
    public byte[] getBody() {
    	// The body is the payload's JSON text encoded as UTF-8 bytes.
    	String jsonsString = this.payload.toString();
		try {
			return jsonsString.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = super.getHeaders();
        // This starts from the map built by AuthGsonRequest, which may already hold the token
        // captured at construction.
        headersMap.put("Content-Type", "application/json");
        // When a user is logged in, this put replaces any earlier X-Auth-Token with the
        // authorization read from the user controller now.
        if (Application.getUserController().isLoggedIn())
            headersMap.put("X-Auth-Token", Application.getUserController().getUserInformation().getAuthorization());
        return headersMap;
    }

    @Override
    protected AuthGsonRequest<AtomaticSearchDetailResponse> recreateRequestAfterTokenRefreshed() {
        return new AtomaticSearchDetailRequest(this.getUrl(), this.payload, this.getListener(), this.getErrorListener());
    }
}
