/*
 * Sends a privacy-policy call with an HTTP method the caller chooses and expects a
 * PrivacyPolicyResponse back. getHeaders builds its headers from the stored token and
 * domainApiKey. Only a POST also gets the personalizzazione flag as a header. The retry built
 * after a token refresh carries the same method, URL, stored values and listeners.
 */
package it.evrinex.playrai.connectivity;

import android.support.annotation.Nullable;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyRequest extends AuthGsonRequest<PrivacyPolicyResponse> {

    private String domainApiKey, xAuthToken;
    private boolean isPrivacyAccepted, isPersonalizzazioneAccepted;

    public PrivacyPolicyRequest(int method, String url, String xAuthToken, String domainApiKey, @Nullable boolean isPrivacyAccepted,
                                @Nullable boolean isPersonalizzazioneAccepted,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, PrivacyPolicyResponse.class, listener, errorListener);
        this.domainApiKey = domainApiKey;
        this.xAuthToken = xAuthToken;
        this.isPersonalizzazioneAccepted = isPersonalizzazioneAccepted;
        this.isPrivacyAccepted = isPrivacyAccepted;
    }

    @Override
    protected AuthGsonRequest recreateRequestAfterTokenRefreshed() {
        return new PrivacyPolicyRequest (getMethod(), getUrl(), xAuthToken, domainApiKey, isPrivacyAccepted, isPersonalizzazioneAccepted,
                getListener(), getErrorListener());
    }

    @Override
    public Map<String, String> getHeaders() {
        // This is a new map, not super.getHeaders(), so no headers from the parent are merged into
        // this request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Auth-Token", xAuthToken);
        headers.put("domainApiKey", domainApiKey);

        // GET and every other method send no personalizzazione header. String.valueOf turns the
        // flag into "true" or "false".
        if (getMethod() == Method.POST) {
            headers.put("personalizzazione", String.valueOf(isPersonalizzazioneAccepted));
        }
        return headers;
    }

}
