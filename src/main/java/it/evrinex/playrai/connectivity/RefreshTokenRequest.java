/*
 * Posts a domain API key and a refresh token as a URL-encoded form, and turns a 200 reply into a
 * RefreshTokenResponse that holds the whole body text. Volley calls getParams to build the form
 * that getBodyContentType describes, then parseNetworkResponse on the reply. Any other status
 * becomes a VolleyError for the error listener.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.connectivity.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest extends BaseRequest<RefreshTokenResponse> {

    private final String domainApiKey;
    private final String refreshToken;

    public RefreshTokenRequest(String url, String domainApiKey, String refreshToken, Response.Listener<RefreshTokenResponse> listener, Response.ErrorListener errorListener) {
        // Null goes to the base in place of a body argument; the form fields come from getParams
        // instead.
        super(Method.POST, url, null, listener, errorListener);
        this.domainApiKey = domainApiKey;
        this.refreshToken = refreshToken;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<RefreshTokenResponse> parseNetworkResponse(NetworkResponse response) {
        // Only exactly 200 counts as success, so a 201 or 204 reply is delivered as an error even
        // though it is 2xx.
        if (response.statusCode == 200) {
            try {
                // Always decodes as UTF-8, whatever charset the response headers name.
                String str = new String(response.data, "UTF-8");
                // A null cache entry means Volley does not store this result in its cache.
                return Response.success(new RefreshTokenResponse(str), null);

            } catch (UnsupportedEncodingException e) {
                return Response.error(new VolleyError(response));
            }
        } else {
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> user = new HashMap<>();
        // Both values are put as given, so a null key or token goes into the map as null.
        user.put("domainApiKey", domainApiKey);
        user.put("refreshToken", refreshToken);
        return user;
    }

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
