/*
 * Authenticated POST that carries its data in headers rather than a body: each call to getHeaders
 * adds the domain key and the accepted flag to the parent's headers. The request is not cached,
 * and after a token refresh it is rebuilt with the same URL, key, flag and listeners.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import java.util.Map;

/**
 * POST of the user's choice on personalisation (header "personalizzazione"), with the domain key;
 * answered with a PersonalizzazioneResponse.
 */
public class PersonalizzazioneRequest extends AuthGsonRequest<PersonalizzazioneResponse> {

    private final String domainApiKey;
    private final boolean isPersonalizzazioneAccepted;

    public PersonalizzazioneRequest(String url, String domainApiKey, boolean isPersonalizzazioneAccepted,
                                    Response.Listener<PersonalizzazioneResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, PersonalizzazioneResponse.class, listener, errorListener);
        this.domainApiKey = domainApiKey;
        this.isPersonalizzazioneAccepted = isPersonalizzazioneAccepted;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("domainApiKey", domainApiKey);
        // String.valueOf gives "true" or "false".
        headers.put("personalizzazione", String.valueOf(isPersonalizzazioneAccepted));
        return headers;
    }

    @Override
    protected AuthGsonRequest<PersonalizzazioneResponse> recreateRequestAfterTokenRefreshed() {
        // Rebuilt rather than reused, with every constructor argument carried over, so the retry
        // sends the same choice.
        return new PersonalizzazioneRequest(getUrl(), domainApiKey, isPersonalizzazioneAccepted, getListener(), getErrorListener());
    }
}
