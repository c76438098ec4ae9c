/*
 * Authenticated POST whose body is the JSON payload given to the constructor, sent as UTF-8 with a
 * JSON content type. After a token refresh, recreateRequestAfterTokenRefreshed builds an identical
 * request from the same URL, payload and listeners, so the retry sends the same body.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.atomatic.AtomaticProg;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/** POST of a search key to the search service; answered with the AtomaticProg hits. */
public class AtomaticProgPostRequest extends AuthGsonRequest<AtomaticProg> {

    private final JSONObject payload;

    public AtomaticProgPostRequest(String url, JSONObject payload, Response.Listener<AtomaticProg> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, AtomaticProg.class, listener, errorListener);
        this.payload = payload;
        // Responses are not cached, so each search is answered by the server.
        setShouldCache(false);
    }

    @Override
    public byte[] getBody() {
        try {
            // UTF-8 is always supported in Java, so in practice the catch and the null return are
            // not reached.
            return payload.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the parent's headers so whatever it sets is kept; Content-Type is added on
        // top.
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    protected AuthGsonRequest<AtomaticProg> recreateRequestAfterTokenRefreshed() {
        return new AtomaticProgPostRequest(getUrl(), payload, getListener(), getErrorListener());
    }

    /** The body: the words searched for. */
    public static class AtomaticProgRequest {
        private final String param;

        public AtomaticProgRequest(String param) {
            this.param = param;
        }
    }
}
