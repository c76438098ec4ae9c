/*
 * Posts the nested Request as JSON and lets AuthGsonRequest parse the reply into
 * ThinkAnalyticsHomeSERIESResponse. The constructor reads the user's first name once for an x-name
 * header. getHeaders adds the fallback value, that name and, for a logged-in user, the current
 * auth token. getBody serializes the query. Caching is off, and the base can rebuild the request
 * after a token refresh through recreateRequestAfterTokenRefreshed.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeSERIESResponse;

import java.util.Map;

public class ThinkAnalyticsHomeSERIESRequest extends
        AuthGsonRequest<ThinkAnalyticsHomeSERIESResponse> {

    private final String fallback;
    private final Request input;
    /**
     * Stays "" when there is no user controller, no user information or no first name, so the
     * x-name header is always present.
     */
    private String name = "";

    public ThinkAnalyticsHomeSERIESRequest(String url, String fallback, Request input,
                                           final Response.Listener<ThinkAnalyticsHomeSERIESResponse> listener,
                                           Response.ErrorListener errorListener) {
        super(Method.POST, url, ThinkAnalyticsHomeSERIESResponse.class, listener, errorListener);
        this.input = input;
        this.fallback = fallback;
        // Read once at construction; a rebuilt request runs this again and picks up any change.
        if ((Application.getUserController()!=null)&&(Application.getUserController().getUserInformation()!=null)&&(Application.getUserController().getUserInformation().getFirstName()!=null))
        this.name = Application.getUserController().getUserInformation().getFirstName();
        // Each call goes to the network rather than to Volley's response cache.
        setShouldCache(false);
    }

    protected AuthGsonRequest<ThinkAnalyticsHomeSERIESResponse> recreateRequestAfterTokenRefreshed() {
        // The token is read in getHeaders at send time, so the rebuilt request carries the
        // refreshed token.
        return new ThinkAnalyticsHomeSERIESRequest(getUrl(), fallback, input, getListener(), getErrorListener());
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("fallback", fallback);
        // The token header is added only for a logged-in user; anonymous calls send just fallback,
        // x-name and the parent's headers.
        if (Application.getUserController().isLoggedIn())
            headers.put("X-Auth-Token", Application.getUserController().getUserInformation().getAuthorization());
        headers.put("x-name", name);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Serialized with Request.class as the declared type, so only these four fields are
            // written.
            return BaseApplication.getGsonHelper().toJson(input, Request.class).getBytes(getParamsEncoding());
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    public static class Request {
        public String sessionId;
        public String section;
        public String age;
        public String gender;

        public Request(String sessionId, String section, Integer age, String gender) {
            this.sessionId = sessionId;
            this.section = section;
            // A null, -1 or 0 age means unknown and is stored as null, which default Gson leaves
            // out of the JSON; 34 becomes "34".
            this.age = (age != null && age != -1 && age != 0) ? age.toString() : null;
            this.gender = gender;
        }
    }
}
