/*
 * Posts the nested Request, which adds a content item id to session, section, age and gender, as
 * JSON, and lets AuthGsonRequest parse the reply. Caching is off, and
 * recreateRequestAfterTokenRefreshed builds the same request again for resending after a token
 * refresh. It adds no headers of its own.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsNextResponse;

public class ThinkAnalyticsNextRequest extends AuthGsonRequest<ThinkAnalyticsNextResponse> {

    private final Request input;

    public ThinkAnalyticsNextRequest(String url, Request input, final Response.Listener<ThinkAnalyticsNextResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, ThinkAnalyticsNextResponse.class, listener, errorListener);
        this.input = input;
        // Results are never taken from Volley's cache.
        setShouldCache(false);
    }

    protected AuthGsonRequest<ThinkAnalyticsNextResponse> recreateRequestAfterTokenRefreshed() {
        // The same input object is shared by the original and the rebuilt request.
        return new ThinkAnalyticsNextRequest(getUrl(), input, getListener(), getErrorListener());
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Gson writes only the fields of the declared Request class.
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
        public String contentItemId;

        public Request(String sessionId, String section, Integer age, String gender, String contentItemId) {
            this.sessionId = sessionId;
            this.section = section;
            // Null, -1 and 0 are treated as no age and become null, so the key is dropped from the
            // JSON; 25 becomes "25".
            this.age = (age != null && age != -1 && age != 0) ? age.toString() : null;
            this.gender = gender;
            this.contentItemId = contentItemId;
        }
    }
}
