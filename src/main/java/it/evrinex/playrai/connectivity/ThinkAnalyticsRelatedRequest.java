/*
 * Posts the nested Request as JSON and lets AuthGsonRequest parse the reply into
 * ThinkAnalyticsRelatedResponse. The query holds session, section, age, gender, a content item id
 * and a shape. Caching is off, and recreateRequestAfterTokenRefreshed makes a copy with the same
 * input and listeners for resending after a token refresh. No extra headers are added here.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;

public class ThinkAnalyticsRelatedRequest extends AuthGsonRequest<ThinkAnalyticsRelatedResponse> {

    private final Request input;

    public ThinkAnalyticsRelatedRequest(String url, Request input, final Response.Listener<ThinkAnalyticsRelatedResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, ThinkAnalyticsRelatedResponse.class, listener, errorListener);
        this.input = input;
        // Forces a network call every time.
        setShouldCache(false);
    }

    protected AuthGsonRequest<ThinkAnalyticsRelatedResponse> recreateRequestAfterTokenRefreshed() {
        // Both copies share the one input object.
        return new ThinkAnalyticsRelatedRequest(getUrl(), input, getListener(), getErrorListener());
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Bytes use getParamsEncoding, matching what Volley reports for the request.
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
        public String shape;

        public Request(String sessionId, String section, Integer age, String gender, String contentItemId, String shape) {
            this.sessionId = sessionId;
            this.section = section;
            // An age of null, -1 or 0 maps to null and leaves the JSON; any other value becomes
            // its string, e.g. 52 becomes "52".
            this.age = (age != null && age != -1 && age != 0) ? age.toString() : null;
            this.gender = gender;
            this.contentItemId = contentItemId;
            this.shape = shape;
        }
    }
}
