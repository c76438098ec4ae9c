/*
 * Same flow as the series home request, but the reply is parsed into
 * ThinkAnalyticsHomeVODResponse. The constructor captures the user's first name. getHeaders adds
 * fallback, x-name and, for a logged-in user, the auth token. getBody writes the nested Request as
 * JSON. Caching is disabled, and recreateRequestAfterTokenRefreshed lets the base resend the
 * request after a token refresh.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;

import java.util.Map;

public class ThinkAnalyticsHomeVODRequest extends AuthGsonRequest<ThinkAnalyticsHomeVODResponse> {

    private final String fallback;
    private final Request input;
    /**
     * Defaults to "" when the user controller, user information or first name is missing.
     */
    private String name = "";

    public ThinkAnalyticsHomeVODRequest(String url, String fallback, Request input, final Response.Listener<ThinkAnalyticsHomeVODResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, ThinkAnalyticsHomeVODResponse.class, listener, errorListener);
        this.input = input;
        this.fallback = fallback;
        // Evaluated once per instance; recreating the request re-reads the current first name.
        if ((Application.getUserController()!=null)&&(Application.getUserController().getUserInformation()!=null)&&(Application.getUserController().getUserInformation().getFirstName()!=null))
        this.name = Application.getUserController().getUserInformation().getFirstName();
        // Disabled so that every call hits the server.
        setShouldCache(false);
    }

    protected AuthGsonRequest<ThinkAnalyticsHomeVODResponse> recreateRequestAfterTokenRefreshed() {
        // The fresh instance reads the current auth token when its headers are built.
        return new ThinkAnalyticsHomeVODRequest(getUrl(), fallback, input, getListener(), getErrorListener());
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("fallback", fallback);
        // X-Auth-Token is sent only when the user controller reports a logged-in user.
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
            // Encoded with getParamsEncoding, which Volley defaults to UTF-8.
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
            // The values null, -1 and 0 all become null; any other age is sent as its decimal
            // string, e.g. 7 becomes "7".
            this.age = (age != null && age != -1 && age != 0) ? age.toString() : null;
            this.gender = gender;
        }
    }
}
