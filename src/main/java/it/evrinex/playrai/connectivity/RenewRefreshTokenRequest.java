/*
 * Posts a domain API key and a uid as a URL-encoded form. On a 200 reply it parses the JSON body
 * into a RenewRefreshTokenResponse with the application's shared Gson helper. Unlike
 * RefreshTokenRequest, it decodes with the charset named in the response headers and passes Volley
 * cache headers along with the result. Other statuses become a VolleyError for the error listener.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RenewRefreshTokenRequest extends BaseRequest<RenewRefreshTokenResponse> {

    private final String domainApiKey;
    private final String uid;

    public RenewRefreshTokenRequest(String url, String domainApiKey, String uid, Response.Listener<RenewRefreshTokenResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, null, listener, errorListener);
        this.domainApiKey = domainApiKey;
        this.uid = uid;

    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<RenewRefreshTokenResponse> parseNetworkResponse(NetworkResponse response) {
        if (response.statusCode == 200) {
            try {
                // Volley's parseCharset falls back to ISO-8859-1 when the headers name no charset.
                String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // The result carries whatever fields the JSON supplies; keys it lacks leave the
                // matching fields null.
                RenewRefreshTokenResponse renewRefreshTokenResponse = BaseApplication.getGsonHelper().fromJson(str, RenewRefreshTokenResponse.class);

                // Building the cache entry from the response headers lets Volley cache the result
                // when caching is on for this request.
                return Response.success(renewRefreshTokenResponse, HttpHeaderParser.parseCacheHeaders(response));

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
        // The uid goes into the form under the key "uid", next to the domain key.
        user.put("domainApiKey", domainApiKey);
        user.put("uid", uid);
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
